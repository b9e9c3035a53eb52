// Stand-in for the UpdateAppUtils library (app self-update dialogs): init keeps the application context.
package update;

import android.content.Context;

public class UpdateAppUtils {
    static Context context;

    public static void init(Context context) {
        UpdateAppUtils.context = context.getApplicationContext();
    }
}
