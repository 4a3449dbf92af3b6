/*
 * Loads the online help page into a WebView built in code rather than from a layout. Load progress
 * is shown twice: the window's progress bar and title follow WebChromeClient updates, and an
 * indeterminate dialog shown in onCreate is hidden by MyWebViewClient when a page finishes, or by
 * onDestroy. Load errors appear as a short toast with the error description.
 */
package com.sec.vpn;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import elroi.com.elroi.R;

public class HelpActivity extends AppCompatActivity {


    private WebView mWebview;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView at the end of onCreate;
        // requesting them afterwards throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        mWebview  = new WebView(this);
        mWebview.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {
                   HelpActivity.this.setTitle("Loading...");
                  // WebView reports progress as 0 to 100 while the window progress bar spans 0 to
                  // 10000, so 50 becomes 5000.
                  HelpActivity.this.setProgress(progress * 100);
                    if(progress  == 100)
                    HelpActivity.this.setTitle(R.string.app_name);
            }
        });
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new MyWebViewClient()
        {
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
            {
                Toast.makeText(HelpActivity.this, description,
                        Toast.LENGTH_SHORT).show();
            }
            // On API 23 and above this newer callback is the one invoked; it unpacks the request
            // and error into the older signature so both paths show the same toast.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Posting defers the load to the UI thread's queue, so it runs after onCreate has set the
        // WebView as content.
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl("https://vpnapp.example/help");
            }
        });
        setContentView(mWebview);

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if(!progressDialog.isShowing())
            {
                progressDialog.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
