// Stand-in for QMUI arch's swipe-back activity manager (QMUI's arch part is not served by any
// registry): init(Application) starts keeping the stack of live activities.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class QMUISwipeBackActivityManager {
    /**
     * Live activities, oldest first.
     */
    private static final List<Activity> STACK = new ArrayList<>();

    private QMUISwipeBackActivityManager() {
    }

    /**
     * The stack is only filled and emptied here, never read, whereas QMUI's manager uses it to
     * find the activity that a swipe back reveals.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                STACK.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STACK.remove(activity);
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
        });
    }
}
