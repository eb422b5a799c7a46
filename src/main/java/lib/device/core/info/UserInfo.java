package lib.device.core.info;

/**
 * What identifies this box: its CPU serial.
 */
public class UserInfo {
    public String uid;
}
