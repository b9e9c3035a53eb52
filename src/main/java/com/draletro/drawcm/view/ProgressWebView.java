/*
 * A WebView with JavaScript and DOM storage enabled, a configurable cache mode, and a thin
 * progress bar child across its top. A WebChromeClient moves the bar as pages load and hides it at
 * 100, and a WebViewClient reports when a page has finished. Every constructor calls init, which
 * creates both clients. The public setters pass listeners through to them, and a later listener
 * replaces an earlier one.
 */
package com.draletro.drawcm.view;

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
    /**
     * Used unless an XML attribute overrides it. The one-argument constructor has no attrs, so it
     * always keeps this value.
     */
    private int mCacheMode = WebSettings.LOAD_NO_CACHE;
    public ProgressView mProgressView;

    public ProgressWebView(Context context) {
        super(context);
        init(context,null);

    }
    private MyWebviewClient mWebviewClient;
    private MyWebCromeClient myWebCromeClient;

    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.draletro.drawcm.R.styleable.ProgressWebView);
            // Index 0 is the first attribute of the ProgressWebView styleable array, and the
            // current value serves as the fallback.
            mCacheMode = typedArray.getInt(0,mCacheMode);
            typedArray.recycle();
        }
        mProgressView = new ProgressView(context);
        // Full width and 4dp tall, added as a child of the WebView. It starts at 10 so some bar is
        // visible before the first progress callback arrives.
        mProgressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context,4)));
        mProgressView.setColor(context.getResources().getColor(R.color.colorPrimary75));
        mProgressView.setProgress(10);


        addView(mProgressView);
        // Runs after the attribute read, so the cache mode set in XML is the one applied.
        initWebSettings();
        myWebCromeClient = new MyWebCromeClient();
        setWebChromeClient(myWebCromeClient);
        try {
            mWebviewClient = new MyWebviewClient();
            setWebViewClient(mWebviewClient);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(mCacheMode);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setMixedContentMode(webSettings.getMixedContentMode());
    }


    /**
     * Static, so it holds no reference to the view; the page-finished listener reaches it only
     * through the outer setter.
     */
    private static class MyWebviewClient extends WebViewClient {
       private OnPageFinishedListener mOnPageFinishedListener;

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The listener is called after the base handling, and a null listener is ignored.
            if (mOnPageFinishedListener!=null)
                mOnPageFinishedListener.onPageFinished();
        }

        public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
            mOnPageFinishedListener = onPageFinishedListener;
        }
    }

    public interface OnPageFinishedListener{
        void onPageFinished();

    }

    /**
     * Any listener passed here is dropped if the client was not created.
     */
    public void setOnPageFinishedListener(ProgressWebView.OnPageFinishedListener onPageFinishedListener) {
        if (mWebviewClient!=null)
        mWebviewClient.setOnPageFinishedListener(onPageFinishedListener);
    }

    public void setOnProgressFinishedListener(OnProgressFinishedListener onProgressFinishedListener) {
        if (myWebCromeClient!=null)
        myWebCromeClient.setOnProgressFinishedListener(onProgressFinishedListener);
    }

    public interface  OnProgressFinishedListener{
        void onProgressFinished();
    }
    /**
     * Kept as an inner class so it can reach mProgressView on the enclosing view.
     */
    private  class MyWebCromeClient extends WebChromeClient {
        private OnProgressFinishedListener listener;
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is set to GONE. Other values show it again, so later loads in the
            // same view also get a bar, and update its width.
            if (newProgress == 100) {
                mProgressView.setVisibility(GONE);
                // The listener fires only on the update that reports 100, once for each load that
                // gets that far.
                if (listener!=null)
                    listener.onProgressFinished();
            } else {
                mProgressView.setVisibility(VISIBLE);
                mProgressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        public void setOnProgressFinishedListener(OnProgressFinishedListener onProgressFinishedListener) {
            listener = onProgressFinishedListener;
        }
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
