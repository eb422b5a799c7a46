/*
 * Streams the file through MessageDigest in 8 KB blocks, so a large file is hashed without being
 * loaded whole, then renders the 16-byte digest as hex.
 */
package com.privavel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file as 32 lowercase hex digits.
 */
public class MD5Util {
    /**
     * Returns null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // & 0xff turns the signed byte into 0 to 255 so %02x gives two digits, e.g. byte
                // -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing file and a read error alike end here.
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path; a close error is ignored since the result is
            // already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
