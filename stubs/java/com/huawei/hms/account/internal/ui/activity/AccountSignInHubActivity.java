// Stand-in for the Huawei account kit's sign-in page: with no Huawei account service here it closes at once,
// cancelled, with an empty result.
package com.huawei.hms.account.internal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountSignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
