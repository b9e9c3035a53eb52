// Stand-in for the Huawei account kit (a sign-in service that cannot be had here): silent sign-in fails with
// "sign-in required" (2002), the sign-in page returns at once without an account, and its result parses to a
// failure (2012, cancelled).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return Tasks.fromException(new ApiException(2002, "sign in required"));
            }

            @Override
            public Intent getSignInIntent() {
                return new Intent(activity, AccountSignInHubActivity.class);
            }
        };
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return Tasks.fromException(new ApiException(2012, "sign in cancelled"));
    }
}
