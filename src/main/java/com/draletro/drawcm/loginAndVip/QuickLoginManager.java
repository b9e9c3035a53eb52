/*
 * Wraps the one-click login SDK as a process-wide singleton, and constructing it initialises the
 * SDK. prefetchMobileNumber asks once for the local number; onPrefetched stores the result in
 * loginModel and publishes it through loginModelLiveData for observers. quickLogin starts a
 * prefetch and opens LoginIndexActivity, and startOnePassLogin then asks the SDK for the token.
 * clear lets a later prefetch run again.
 */
package com.draletro.drawcm.loginAndVip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draletro.drawcm.App;
import com.blankj.utilcode.util.ActivityUtils;
import com.draletro.drawcm.loginAndVip.model.MobileLoginModel;
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * NetEase one-click login: prefetches the local number once (loginModel and loginModelLiveData hold
 * the result, loginModel is null until it arrives) and asks the SDK for the login token.
 */
public class QuickLoginManager {
    /**
     * Eager instance, so the SDK init in the constructor runs on first use of the class and needs
     * App.getInstance() to be ready by then.
     */
    public static final QuickLoginManager instance = new QuickLoginManager();

    private final MutableLiveData<MobileLoginModel> loginModelLiveData = new MutableLiveData<>();
    private MobileLoginModel loginModel;
    /**
     * True while a prefetch is in flight.
     */
    private boolean prefetching;

    private QuickLoginManager() {
        QuickLogin.getInstance().init(App.getInstance(), "YOUR_BUSINESS_ID");
    }

    public static QuickLoginManager getInstance() {
        return instance;
    }

    public MobileLoginModel getLoginModel() {
        return loginModel;
    }

    public LiveData<MobileLoginModel> getLoginModelLiveData() {
        return loginModelLiveData;
    }

    public void prefetchMobileNumber() {
        // Skipped while one runs, or once any result, success or failure, is stored; only clear()
        // allows another attempt.
        if (prefetching || loginModel != null) return;
        prefetching = true;
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                onPrefetched(true, YDToken, mobileNumber, "");
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                onPrefetched(false, YDToken, "", msg);
            }
        });
    }

    /**
     * A failure is also stored, as a model with prefetchResult false and the SDK's message, so it
     * ends the prefetch the same way a success does.
     */
    private void onPrefetched(boolean success, String token, String mobile, String msg) {
        MobileLoginModel model = new MobileLoginModel();
        model.setPrefetchResult(success);
        model.setToken(token);
        model.setMobile(mobile);
        model.setMsg(msg);
        prefetching = false;
        loginModel = model;
        // LiveData.setValue is allowed only on the main thread, so the SDK's listener callbacks
        // must arrive there.
        loginModelLiveData.setValue(model);
    }

    public void startOnePassLogin(QuickLoginTokenListener listener) {
        QuickLogin.getInstance().onePass(listener);
    }

    public void quitLogin() {
        QuickLogin.getInstance().quitActivity();
    }

    /** Opens the one-click login page, which shows the prefetched number. */
    public void quickLogin() {
        // The page opens right away; if the number is not ready yet, it comes later through
        // loginModelLiveData.
        prefetchMobileNumber();
        LoginIndexActivity.start(ActivityUtils.getTopActivity(), false);
    }

    /** Forgets the prefetched number, so the next prefetch asks again. */
    public void clear() {
        // loginModelLiveData is not reset, so observers keep the last value.
        loginModel = null;
        prefetching = false;
    }
}
