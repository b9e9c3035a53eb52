// Stand-in for the start-up task helper the app calls (no library is served under this package). The app
// registers no start-up task, so start() has nothing to run.
package lib.core.startup;

import android.content.Context;

public class StartupHelper {
    private StartupHelper() {
    }

    public static StartupHelper with(Context context) {
        return new StartupHelper();
    }

    public void start() {
    }
}
