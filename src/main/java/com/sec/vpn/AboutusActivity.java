/*
 * Shows the about screen: inflates activity_aboutus, sets its title text to "About US" and makes
 * the iv_menu view close the activity. A nested WebViewClient keeps link navigation inside the
 * WebView and toggles the shared progress dialog around page loads.
 */
package com.sec.vpn;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import elroi.com.elroi.R;

public class AboutusActivity extends AppCompatActivity {


    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("About US");
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns the user to whichever activity started this one.
                finish();
            }
        });

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Returning true after loading the URL here tells WebView the host handled it, so
            // links stay in this view instead of going to another app.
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
