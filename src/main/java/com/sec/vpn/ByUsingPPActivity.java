/*
 * Presents the terms page bundled in the app's assets in a transparent, JavaScript-enabled WebView
 * and waits for the user to tap the agree view. Agreeing calls setFirstTime on a new
 * SessionManager, opens HomeActivity and finishes this activity.
 */
package com.sec.vpn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.sec.vpn.utils.SessionManager;

import elroi.com.elroi.R;

public class ByUsingPPActivity extends AppCompatActivity {

    private WebView mWebview;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usingpp);
        mWebview = findViewById(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl("file:///android_asset/secterms.html");
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tv_byagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager session = new SessionManager(getApplicationContext());
                session.setFirstTime();
                Intent i = new Intent(ByUsingPPActivity.this, HomeActivity.class);
                startActivity(i);
                // Finishing removes this screen from the back stack, so Back from HomeActivity
                // does not return to the terms.
                finish();
            }
        });

    }
}
