/*
 * Sets up the application process. When the class loads, a static block registers the default
 * pull-to-refresh header and footer factories. onCreate then stores the singleton and initializes
 * the HTTP client, the LitePal database and several other libraries in a fixed order. Other code
 * reaches the application through getInstance, which is non-null only after onCreate has run. The
 * remaining helpers copy text to the clipboard and build folder paths; most path getters pass the
 * path to FileUtils3.createFolder and write its result to the debug log before returning the path.
 */
package com.draletro.drawcm;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zendarel.media.picker.base.BaseApp;
import com.moor.imkf.utils.YKFUtils;
import com.draletro.drawcm.loginAndVip.AppConfig;
import com.draletro.drawcm.util.FileUtils3;
import com.draletro.drawcm.util.RxHttpInitializer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.therouter.TheRouter;
import com.umeng.commonsdk.UMConfigure;

import lib.core.startup.StartupHelper;

import draw.dkqoir.qiao.R;

import java.io.File;

import org.litepal.LitePal;

import update.UpdateAppUtils;

/**
 * The lint check is suppressed because several path getters below build hardcoded /data/data/
 * paths.
 */
@SuppressLint("SdCardPath")
public class App extends BaseApp {
    /**
     * Singleton reference assigned in onCreate; it stays null until then, so getInstance and the
     * path getters that call it must not run earlier.
     */
    private static App instance;
    private static final String TAG = App.class.getSimpleName();

    /**
     * Joins the parts with no separator and logs them at debug level under the class name; for
     * example log("a: ", "/x", "ok") writes "a: /xok". A null or empty array gives an empty
     * message, and a null element appends the text null.
     */
    private void log(String... format) {
        StringBuilder builder = new StringBuilder();
        if (format != null && format.length > 0) {
            for (String string: format) {
                builder.append(string);
            }
        }
        Log.d(TAG, builder.toString());
    }

    public static App getInstance() {
        return instance;
    }

    static {
        // 全局设置默认的 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Registered in the static block, so it is in place before any layout is built; it
                // runs for each layout without its own header, setting transparent and dark gray
                // as primary colors before returning a classic header.
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.darker_gray);
                return new ClassicsHeader(context);
            }
        });
        // 全局设置默认的 Footer，底栏
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //这里可以动态设置一些东西
                //全局设置（优先级最低）
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // Each default footer is a fresh classic footer with its drawable size set to 20.
                classicsFooter.setDrawableSize(20);
                return classicsFooter;
            }
        });
    }

    /**
     * <p>复制到剪切板</p>
     *
     * @param text 文字
     */
    public void copyToClipboard(String text) {
        // The clip is labelled "text" and replaces the current primary clip; the toast is shown
        // unconditionally afterwards, so this must run on a thread with a Looper, normally the
        // main thread.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipD = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(mClipD);
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * <p>获取手机存储相册路径</p>
     *
     * @return 手机中数码相机所拍摄的照片，被存放的文件夹地址
     * 例如：/storage/emulated/0/DCIM
     */
    public String getDcimPath2() {
        // The DCIM path is returned whatever createFolder reports; its result only goes into the
        // log.
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        log("getDcimPath(): ", dcimPath, FileUtils3.createFolder(dcimPath));
        return dcimPath;
    }

    /**
     * <p>获取应用缓存路径</p>
     *
     * @return 缓存文件夹地址
     * /data/data/&lt;包名&gt;/cache
     */
    public String getCachePath2() {
        // getInstance must already be set, otherwise reading the package name throws
        // NullPointerException; the same holds for the other cache path getters.
        String mCachePath = "/data/data/" + getInstance().getPackageName() + "/cache";
        log("getCachePath(): ", mCachePath, FileUtils3.createFolder(mCachePath));
        return mCachePath;
    }

    /**
     * <p>获取应用Camera拍摄缓存路径</p>
     *
     * @return Camera拍摄缓存文件夹地址
     * /data/data/&lt;包名&gt;/cache/camera
     */
    public String getCacheCameraPath2() {
        String mCameraPath = "/data/data/" + getInstance().getPackageName() + "/cache/camera";
        log("getCacheCameraPath(): ", mCameraPath, FileUtils3.createFolder(mCameraPath));
        return mCameraPath;
    }

    /**
     * <p>获取应用Geogebra缓存路径</p>
     *
     * @return Geogebra缓存文件夹地址
     * /data/data/&lt;包名&gt;/cache/geogebra
     */
    public String getCacheGeogebraPath2() {
        String geogebraPath = "/data/data/" + getInstance().getPackageName() + "/cache/geogebra";
        log("getCacheGeogebraPath(): ", geogebraPath, FileUtils3.createFolder(geogebraPath));
        return geogebraPath;
    }

    /**
     * <p>获取应用临时路径</p>
     *
     * @return 缓存文件夹地址
     * /data/data/&lt;包名&gt;/cache/temp
     */
    public String getCacheTempPath2() {
        String mTempPath = "/data/data/" + getInstance().getPackageName() + "/cache/temp";
        log("getCacheTempPath(): ", mTempPath, FileUtils3.createFolder(mTempPath));
        return mTempPath;
    }

    /**
     * <p>获取外部存储内部应用的路径</p>
     *
     * @return 应用的文件夹地址
     * 例如：/storage/emulated/0/&lt;包名&gt;
     */
    public String getExternalAppPath() {
        // Unlike the other getters, this creates the folder directly with mkdirs and ignores its
        // boolean result, so the returned path may not exist if creation fails.
        File file = new File(Environment.getExternalStorageDirectory(), getInstance().getPackageName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * <p>获取保存图片的路径</p>
     *
     * @return 图片的文件夹地址
     * 例如：/storage/emulated/0/Pictures/&lt;应用名&gt;
     */
    public String getImgPath2() {
        // 获取相册路径
        String galleryPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/" + getText(R.string.app_name);
        // getText supplies the app name resource, appended as the last path segment.
        log("getImgPath(): ", galleryPath, FileUtils3.createFolder(galleryPath));
        return galleryPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before any library init, since UpdateAppUtils.init
        // receives this instance and the path getters rely on it.
        instance = this;
        // =============== RxHttp request config ===============
        RxHttpInitializer.init(this);
        // =============== 初始化 LitePal 数据库实例 ===============
        LitePal.initialize(this);
        // =============== 友盟预初始化 ====================
        UMConfigure.preInit(this, AppConfig.appKey, getString(R.string.channel));
        UpdateAppUtils.init(instance);
        StartupHelper.with(this)
                .start();
        // 初始化摩尔网络
        YKFUtils.init(this);
        TheRouter.init(this);
    }

}
