/*
 * Sets up each test's host and gives tests short ways to reach views by id name in the front
 * window. subscribe and home bring the app into the state many tests start from; text, view,
 * background and subscribed read back what the app shows or stored.
 */
package com.sec.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.Purchases;
import com.sec.vpn.subscription.UpgradeActivity;
import com.sec.vpn.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts unpaid, with a fresh host that binds VpnStateService as Android does, on a
 * screen of a common phone's size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected AppHost host;

    @Before
    public void setUpHost() {
        // The store is off for every test until subscribe turns it on.
        Purchases.setStoreAvailableForTesting(false);
        host = new AppHost();
    }

    @After
    public void closeHost() {
        host.close();
    }

    /** Buys the weekly subscription on the upgrade screen, as a user would, with the store on. */
    protected void subscribe() {
        Purchases.setStoreAvailableForTesting(true);
        host.launch(new Intent(host.app, UpgradeActivity.class));
        host.tap("ll_startfree");
    }

    protected HomeActivity home() {
        HomeActivity home = (HomeActivity) host.launch(new Intent(host.app, HomeActivity.class));
        // Two more seconds let Home's startup work post back before the test looks at it.
        host.settle(2000);
        return home;
    }

    /** The text of the view with this id name in the window in front. */
    protected String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    protected <T extends View> T view(String idName) {
        // Returns null when the front window has no such view, which tests use to check whether a
        // dialog is showing.
        return host.window().findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The drawable resource a view's background was made from. */
    protected static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected boolean subscribed() {
        // A new SessionManager reads the same preference file the app wrote.
        return new SessionManager(host.app).isSubsActivated();
    }
}
