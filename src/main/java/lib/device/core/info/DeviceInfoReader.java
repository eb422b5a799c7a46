package lib.device.core.info;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the box's identity from /proc/cpuinfo.
 */
public class DeviceInfoReader {
    public static final String CPU_INFO = "/proc/cpuinfo";

    /**
     * The uid is the CPU's "Serial" value; it stays null when there is none, or it is all zeros.
     */
    public static UserInfo load(Context context) {
        UserInfo info = new UserInfo();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_INFO));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Serial")) {
                    String serial = line.substring(colon + 1).trim();
                    if (!serial.matches("0*")) {
                        info.uid = serial;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return info;
    }
}
