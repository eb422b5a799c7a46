/*
 * Holds one synchronized list of open activities, filled and emptied by the lifecycle callbacks.
 * appExit finishes them all.
 */
package com.privavel.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so that leaving closes them all.
 */
public class ActivityStackManager {
    public final List<Activity> activities = new ArrayList<>();

    /**
     * The holder class creates the instance the first time getInstance is called.
     */
    public static class InstanceHolder {
        public static final ActivityStackManager sInstance = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity, newest first.
     */
    public synchronized void appExit() {
        // Walks from the end, so the newest activities finish first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Activities that are already finishing are not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptying the list means the later removeActivity calls find nothing to remove.
        activities.clear();
    }
}
