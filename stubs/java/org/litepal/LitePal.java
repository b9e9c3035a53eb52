// Stand-in for the LitePal ORM, over Android's SQLite: initialize keeps the context the database is opened with.
package org.litepal;

import android.content.Context;

public class LitePal {
    static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
