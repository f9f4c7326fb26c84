/*
 * Lazily created singleton holding a stack of activities: pushActivity adds to it and
 * popAllActivity finishes them last-in, first-out.
 */
package com.mall.jsd.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭栈中所有Activity
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each activity is popped before it is finished, so the stack ends empty and keeps no
            // references; activities already finishing are simply dropped.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
