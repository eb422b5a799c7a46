/*
 * Keeps the ActivityStackManager list in step with each activity's lifecycle, adding on create and
 * removing on destroy. No other callback does anything.
 */
package com.privavel.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityStackManager's list of open activities, so that leaving the app closes them all.
 */
public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added in creation order, which lets appExit close the newest first.
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // After this removal, appExit won't try to finish the destroyed activity.
        ActivityStackManager.getInstance().removeActivity(activity);
    }
}
