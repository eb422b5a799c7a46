/*
 * Shares one Gson instance, built when the class is first initialized.
 */
package app.util;

import com.google.gson.Gson;

public class GsonHolder {
    public static Gson gson;

    static {
        gson = new Gson();
    }
}
