// Stand-in for the UpdateAppUtils library (app self-update dialogs): init keeps the application context;
// update() tells of the new version in a toast instead of the library's download dialog.
package update;

import android.content.Context;
import android.widget.Toast;

public class UpdateAppUtils {
    static Context context;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private String title = "";
    private String content = "";

    public static void init(Context context) {
        UpdateAppUtils.context = context.getApplicationContext();
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public void update() {
        Toast.makeText(context, title + "\n" + content, Toast.LENGTH_LONG).show();
    }
}
