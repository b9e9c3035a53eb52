// Stand-in for the TheRouter library: init keeps the application context that navigation starts activities from.
package com.therouter;

import android.content.Context;

public class TheRouter {
    static Context context;

    public static void init(Context context) {
        TheRouter.context = context.getApplicationContext();
    }
}
