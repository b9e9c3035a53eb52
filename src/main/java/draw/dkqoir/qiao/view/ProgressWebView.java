/*
 * WebView with a thin, full-width child progress bar, set up with JavaScript, DOM storage and a
 * cache mode read from the cache_mode XML attribute. The chrome client drives the bar from
 * page-load progress and fires an optional callback at 100, while the view client fires an
 * optional callback when a page finishes. Every constructor runs init, which creates both clients,
 * so the listener setters work at any time after construction and forward to whichever client
 * holds that listener.
 */
package draw.dkqoir.qiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import draw.dkqoir.qiao.R;

public class ProgressWebView extends WebView {
    private ProgressView mProgressView;
    private MyWebviewClient mWebviewClient;
    private MyWebCromeClient myWebCromeClient;
    /**
     * Used when no attributes are given or cache_mode is absent. It must be settled before
     * initWebSettings reads it.
     */
    private int mCacheMode = WebSettings.LOAD_NO_CACHE;

    public ProgressWebView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Attributes are read first because initWebSettings applies mCacheMode. The bar starts at 10
     * percent, so it is visible before the first progress callback arrives.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            final TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressWebView);
            mCacheMode = ta.getInt(R.styleable.ProgressWebView_cache_mode, mCacheMode);
            ta.recycle();
        }
        mProgressView = new ProgressView(context);
        // Width matches the WebView; height is the value QMUIDisplayHelper.a returns for 4.
        mProgressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.a(context, 4)));
        mProgressView.setColor(context.getResources().getColor(R.color.color_E05C5A));
        mProgressView.setProgress(10);
        addView(mProgressView);
        initWebSettings();
        myWebCromeClient = new MyWebCromeClient();
        setWebChromeClient(myWebCromeClient);
        try {
            mWebviewClient = new MyWebviewClient();
            setWebViewClient(mWebviewClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化webSettings
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(mCacheMode);
        //DOM Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(webSettings.getMixedContentMode());
    }

    /**
     * Replaces any earlier listener on the view client; it does nothing if that client was not
     * created.
     */
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        if (mWebviewClient != null) {
            mWebviewClient.setOnPageFinishedListener(listener);
        }
    }

    public void setOnProgressFinishedListener(OnProgressFinishedListener listener) {
        if (myWebCromeClient != null) {
            myWebCromeClient.setOnProgressFinishedListener(listener);
        }
    }

    /**
     * Static because it uses nothing from the enclosing view; it only forwards onPageFinished to
     * the listener.
     */
    private static class MyWebviewClient extends WebViewClient {
        private OnPageFinishedListener mOnPageFinishedListener;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.onPageFinished();
            }
        }

        public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
            mOnPageFinishedListener = onPageFinishedListener;
        }
    }

    /**
     * Non-static so that it can reach mProgressView of the enclosing view.
     */
    private class MyWebCromeClient extends WebChromeClient {
        private OnProgressFinishedListener listener;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden instead of drawn full. Any lower progress shows it
            // again, so later loads in the same view show the bar.
            if (newProgress == 100) {
                mProgressView.setVisibility(GONE);
                if (listener != null) {
                    listener.onProgressFinished();
                }
            } else {
                mProgressView.setVisibility(VISIBLE);
                mProgressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        public void setOnProgressFinishedListener(OnProgressFinishedListener listener) {
            this.listener = listener;
        }
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    /**
     * Called whenever onProgressChanged reports 100, after the bar has been hidden.
     */
    public interface OnProgressFinishedListener {
        void onProgressFinished();
    }
}
