/*
 * Shows a web page inside this activity. The URL comes from the KEY_URL extra, and the KEY_TITLE
 * extra (default true) decides whether the title bar stays. The title follows the page, the
 * progress bar hides at 100, and links load in the same WebView. Pages can call back() and print()
 * on the object registered as "beekey". The back arrow, the hardware back key and onBackPressed
 * all go through goBack, which steps back through WebView history before finishing.
 */
package com.raltazo.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @BindView(R.id.frame_title)
    RelativeLayout frame_title;
    @BindView(com.raltazo.game.R.id.text_title)
    TextView text_title;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.webview)
    WebView webview;

    private String url;
    private boolean isShowTitle;

    public static final String JS_INTERFACE_NAME = "beekey";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("KEY_URL");
        isShowTitle = getIntent().getBooleanExtra("KEY_TITLE", true);
        if (!isShowTitle) {
            frame_title.setVisibility(View.GONE);
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持缩放
        webSettings.setSupportZoom(true);

        // 设置自定义的WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                text_title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // After unbind nulls the field, late progress callbacks are ignored.
                if (progressbar == null) {
                    return;
                }
                progressbar.setProgress(newProgress);
                // For example, progress 45 shows the bar at 45, and progress 100 hides it.
                if (newProgress >= 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sets the title again once loading ends, in case onReceivedTitle gave no title.
                text_title.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link in this WebView instead of handing it to
                // another app.
                return false;
            }
        });

        // 与js交互
        webview.addJavascriptInterface(this,JS_INTERFACE_NAME);
        // Loaded after the JS interface is added, so the first page can already call back() or
        // print().
        webview.loadUrl(url);
    }

    @OnClick({R.id.image_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                goBack();
                break;
        }
    }

    @JavascriptInterface
    public void back() {
        // Closes the screen directly and skips the WebView history, unlike goBack.
        finish();
    }

    @JavascriptInterface
    public void print() {
        ToastUtils.showShort("打印");
    }

    @Override
    public void onDestroy() {
        // Tears down the WebView before super.onDestroy, while the bound field still points at it.
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key counts, so holding the key does not jump
        // through many history entries. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // BaseActivity sends the title bar's back arrow here too.
    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // When there is no history left, or the view is unbound, the activity closes.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {

    }

}
