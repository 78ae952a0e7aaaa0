/*
 * Runs a web sign-in flow inside a WebView and reports the result to the calling activity.
 * onInitLayout configures the view and loads Constants.FB_AUTH. After each page finishes, the URL
 * is checked for Constants.FB_REG; only then is an id cut from the URL, stored with a connected
 * flag in App, and the screen closed with RESULT_OK.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;

public class FitbitAuthWebActivity extends Activity {

    private WebView webPage;
    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fitbit);
        // Cached before onInitLayout because the page-finished callback writes the result into
        // this object.
        mApp = (App) getApplicationContext();
        onInitLayout();
    }

    protected void onInitLayout() {
        webPage = (WebView) findViewById(R.id.web_page);
        webPage.getSettings().setJavaScriptEnabled(true);
        webPage.getSettings().setSupportZoom(true);
        webPage.getSettings().setBuiltInZoomControls(true);
        webPage.getSettings().setUseWideViewPort(true);
        webPage.setWebChromeClient(new CustomChromeClient());
        // With multiple windows enabled, window-open requests from pages go to
        // CustomChromeClient.onCreateWindow instead of loading in place.
        webPage.getSettings().setSupportMultipleWindows(true);
        webPage.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation, redirects included, inside this WebView,
                // so onPageFinished sees the result URL.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                String fitbitId = "";
                // For a URL containing "/result/ABC123", indexOf finds the marker at p and the
                // substring spans p+8 to p+14, giving "ABC123"; other URLs leave the user on the
                // page.
                if(url.contains(Constants.FB_REG)) {
                    // the six characters after "/result/" are the Fitbit id
                    fitbitId = url.substring(url.indexOf("/result/") + 8, url.indexOf("/result/") + 14);

                    mApp.setFitbitConnected(true);
                    mApp.setFitbitId(fitbitId);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        webPage.loadUrl(Constants.FB_AUTH);
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back sets no result, so the caller gets the default RESULT_CANCELED and App
        // is left unchanged.
        finish();
    }

    protected class CustomChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A fresh WebView is handed to the transport and the message sent so the page's window
            // request completes; returning true reports that a window was created.
            WebView newWebView = new WebView(FitbitAuthWebActivity.this);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }
}
