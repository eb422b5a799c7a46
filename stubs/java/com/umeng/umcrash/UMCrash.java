// Stand-in for Umeng UMCrash (crash reporting): custom logs are kept in memory for tests to read.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMCrash {

    /** One entry per call: {type, content}. */
    public static final List<String[]> customLogs = Collections.synchronizedList(new ArrayList<String[]>());

    public static void generateCustomLog(String content, String type) {
        customLogs.add(new String[]{type, content});
    }
}
