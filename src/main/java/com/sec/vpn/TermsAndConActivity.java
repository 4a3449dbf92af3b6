/*
 * Reuses PPActivity's screen for the terms of use by swapping its title and asset page in the
 * constructor, before onCreate reads them.
 */
package com.sec.vpn;

/**
 * Shows the bundled terms of use, the page ByUsingPPActivity asks the user to accept.
 */
public class TermsAndConActivity extends PPActivity {

    public TermsAndConActivity() {
        title = "Terms of Use";
        page = "file:///android_asset/secterms.html";
    }
}
