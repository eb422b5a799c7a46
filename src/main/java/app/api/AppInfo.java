package app.api;

/**
 * Values the requests are built from, set at start and when a domain is chosen.
 */
public class AppInfo {
    /**
     * Put ahead of every host.
     */
    public static String urlPrefix = "http://";

    public static class Hosts {
        /**
         * The API host (getutc, getModelConfig).
         */
        public static String configHost = "";
        public static String uploadHost = "";
    }

    public static class DomainInfo {
        public static String ptjName = "";
    }

    public static class DeviceInfo {
        public static String mac = "";
        public static String model = "";
        public static String versionCode = "0";
    }

    public static class Manifest {
        public static String version = "";
    }

    public static class Current {
        public static String packageName = "";
    }

    public static class Client {
        public static String id = "";
    }
}
