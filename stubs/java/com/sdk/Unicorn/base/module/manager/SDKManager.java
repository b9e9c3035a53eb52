// Stand-in for the carrier one-click login helper bundled with the quick-login SDK: there is no carrier
// connection here, so releasing it has nothing to do.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public class SDKManager {

    public static void releaseConnect(Context context) {
    }
}
