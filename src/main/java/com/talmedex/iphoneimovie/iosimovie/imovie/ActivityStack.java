/*
 * Registered as lifecycle callbacks, it adds each activity on creation and removes it on
 * destruction, so the list keeps creation order; the other five callbacks are empty.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, so that a screen can close others.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** Finishes every live activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that onActivityDestroyed changing the live list cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Exact class match: subclasses of cls stay open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity. */
    public void finishAll(Context context) {
        // The context argument is not read.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity not in the list is left as is, since remove then does nothing.
        activities.remove(activity);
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
}
