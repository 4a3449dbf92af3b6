/*
 * Shows a local HTML asset in the WebView of activity_page under the text of title in tv_title; a
 * tap on iv_menu finishes the activity and returns to the screen below it.
 */
package com.sec.vpn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import elroi.com.elroi.R;

/**
 * Shows the bundled privacy policy page under a title bar whose back icon finishes this screen.
 */
public class PPActivity extends AppCompatActivity {

    /**
     * Both fields are read only in onCreate, so a subclass constructor can replace them before the
     * screen is built, as TermsAndConActivity does.
     */
    protected String title = "Privacy Policy";
    protected String page = "file:///android_asset/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((WebView) findViewById(R.id.webview)).loadUrl(page);
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
