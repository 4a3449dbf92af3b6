/*
 * Robolectric tests that drive the app through the shared host from AppTestBase. They cover the
 * terms screen that the launcher opens, the server carousel on Home, its side menu, back-press
 * handling and the subscription checks. Each test brings Home up, taps views by their id names and
 * lets time pass with host.settle. It then checks the activity in front, the screen's text, the
 * last toast and the intents recorded in host.started. Because settle runs the delayed work, the
 * order of taps and settles matters: an assertion made before enough settling sees a half-finished
 * animation or dialog.
 */
package com.sec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sec.vpn.subscription.UpgradeActivity;
import com.sec.vpn.utils.SessionManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher, Home's carousel and its side menu.
 */
public class HomeTest extends AppTestBase {

    /**
     * Reads the text colour of the dot at index in dots_layout; each dot must be a TextView, or
     * the cast throws ClassCastException.
     */
    private int dotColor(int index) {
        return ((TextView) ((ViewGroup) view("dots_layout")).getChildAt(index)).getCurrentTextColor();
    }

    /**
     * Checks four things for one page: the pager's position, that page's dot in the highlight
     * colour, one other dot in colorDrakGray, and the ch_center_bg background on the centred tile.
     * Only one other dot is checked: dot 1 when page is 0, otherwise dot 0. For page 2, that means
     * dot 2 must be highlighted and dot 0 grey.
     */
    private void assertHighlighted(int page) {
        ViewPager pager = view("viewpagerTop");
        assertEquals(page, pager.getCurrentItem());
        assertEquals(Color.parseColor("#2A89FD"), dotColor(page));
        assertEquals(host.app.getResources().getColor(elroi.com.elroi.R.color.colorDrakGray), dotColor(page == 0 ? 1 : 0));
        assertEquals(elroi.com.elroi.R.drawable.ch_center_bg, background(centredTile(pager)));
    }

    /** The tile in the middle of the pager. */
    private static android.view.View centredTile(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View tile = pager.getChildAt(i);
            if (tile.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) {
                return tile.findViewById(elroi.com.elroi.R.id.root_container);
            }
        }
        throw new AssertionError("no centred tile");
    }

    @Test
    public void agreeRecordsAcceptanceAndOpensHome() {
        // The first screen is the terms page, loaded from the bundled asset. Agreeing finishes it,
        // brings Home to the front and stores terms_accepted in the "session" preferences. The
        // getBoolean default is false, so a missing key fails the last assertion.
        Activity terms = host.launcher();
        assertEquals(ByUsingPPActivity.class, terms.getClass());
        assertEquals("file:///android_asset/secterms.html", shadowOf((WebView) view("webview")).getLastLoadedUrl());
        host.tap("tv_byagree");
        assertTrue(terms.isFinishing());
        assertEquals(HomeActivity.class, host.front().getClass());
        assertTrue(host.app.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("terms_accepted", false));
    }

    @Test
    public void homeShowsTheServersWithPageTwoHighlighted() {
        home();
        // Four servers give four pages and four dots. Home starts on page 2, whose country label
        // reads Japan, in the "id: text" form that host.screen produces.
        assertEquals(4, ((ViewPager) view("viewpagerTop")).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) view("dots_layout")).getChildCount());
        assertHighlighted(2);
        assertTrue(host.screen().contains("tv_country_name: Japan"));
    }

    /** Home reading its assets from an APK whose servers.json has status 0; the CA is the bundled one. */
    public static class MaintenanceHome extends HomeActivity {
        @Override
        public AssetManager getAssets() {
            try {
                File apk = File.createTempFile("maintenance", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.putNextEntry(new ZipEntry("assets/servers.json"));
                    zip.write("{\"status\": 0, \"message\": \"Servers are under maintenance.\"}".getBytes());
                    zip.putNextEntry(new ZipEntry("assets/ca-cert.pem"));
                    // Copies the real CA so that only servers.json differs from the app's own
                    // assets. The try block closes the zip before the AssetManager reads the file,
                    // so the archive is complete when it is opened.
                    super.getAssets().open("ca-cert.pem").transferTo(zip);
                }
                AssetManager assets = AssetManager.class.getConstructor().newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
                return assets;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aServerListWithAnotherStatusShowsItsMessage() {
        // A status other than the working one must show the file's message as a toast and build no
        // pages, which leaves the pager's adapter null.
        host.launch(new Intent(host.app, MaintenanceHome.class));
        host.settle(500);
        assertEquals("Servers are under maintenance.", toast());
        assertEquals(null, ((ViewPager) view("viewpagerTop")).getAdapter());
    }

    @Test
    public void swipesMoveTheHighlightAndTheDot() {
        // After layout, setCurrentItem scrolls with an animation, and the one-second settle lets
        // it finish so that centredTile finds an aligned tile. The order 3, 0, 1 exercises both
        // choices of the grey dot in assertHighlighted: page 0 checks dot 1, and the other pages
        // check dot 0.
        home();
        ViewPager pager = view("viewpagerTop");
        pager.setCurrentItem(3);
        host.settle(1000);
        assertHighlighted(3);
        pager.setCurrentItem(0);
        host.settle(1000);
        assertHighlighted(0);
        pager.setCurrentItem(1);
        host.settle(1000);
        assertHighlighted(1);
    }

    @Test
    public void offlineAlertClosesHome() {
        // The activity is built but not yet created, so the network can be removed before onCreate
        // runs. A null active network reads as offline. setup then runs the create and resume
        // steps. android:button1 is the positive button of the alert, and tapping it must finish
        // Home.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = controller.get();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();
        host.settle(500);
        assertTrue(host.screen().contains("No internet connection, Please recheck and try again."));
        host.tap("android:button1");
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        home();
        // Each pair is a menu item id and the screen it must open. Each pass opens the menu, taps
        // the item, checks the front activity, and finishes it to return to Home for the next
        // item.
        Object[][] items = {{"ll_uppremium", UpgradeActivity.class}, {"ll_aboutus", AboutusActivity.class},
                {"ll_privacypolicy", PPActivity.class}, {"ll_termsofuse", TermsAndConActivity.class}};
        for (Object[] item : items) {
            host.tap("iv_menu");
            host.tap((String) item[0]);
            host.settle(300);
            assertEquals(item[1], host.front().getClass());
            host.front().finish();
            host.settle(300);
        }
        host.tap("iv_menu");
        host.tap("ll_contactus");
        host.settle(300);
        // Contact-us starts no activity of the app's own. It is checked through the last intent
        // recorded in host.started, which must be a SENDTO with a mailto address.
        Intent mail = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
        // The menu is open while ll_home is shown. Tapping ll_home closes the menu, so ll_home is
        // hidden again.
        host.tap("iv_menu");
        assertTrue(view("ll_home").isShown());
        host.tap("ll_home");
        host.settle(300);
        assertFalse(view("ll_home").isShown());
    }

    @Test
    public void rateUsFallsBackToTheWebStore() {
        home();
        host.tap("iv_menu");
        host.tap("ll_rateus");
        host.settle(300);
        assertEquals("market://details?id=elroi.com.elroi", host.started.get(host.started.size() - 1).getDataString());

        // With checkActivities on, Robolectric makes startActivity throw when no activity resolves
        // the intent. The market link has none, so Home must fall back to the web store address.
        // That address resolves only because the fake browser entry below is registered for it;
        // without that entry the fallback would throw as well.
        shadowOf(host.app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "http://play.google.com/store/apps/details?id=elroi.com.elroi";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        host.tap("iv_menu");
        host.tap("ll_rateus");
        host.settle(300);
        assertEquals(web, host.started.get(host.started.size() - 1).getDataString());
    }

    @Test
    public void backClosesTheMenuThenExitsOnASecondPressWithinTwoSeconds() {
        // The first back press with the menu open only closes the menu. The second press shows the
        // exit prompt. After 2.1 s the two-second window has passed, so the third press starts a
        // new window instead of exiting. Only the fourth press, inside that window, finishes Home.
        HomeActivity home = home();
        host.tap("iv_menu");
        home.onBackPressed();
        host.settle(300);
        assertFalse(view("ll_home").isShown());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        host.settle(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void restoreFromTheMenuFollowsTheEntitlement() {
        home();
        host.tap("iv_menu");
        // With no entitlement, restore reports that there is no subscription and leaves the user
        // unsubscribed.
        host.tap("ll_restore");
        host.settle(300);
        assertEquals("You don't have any active subscription.", toast());
        assertFalse(subscribed());

        subscribe();
        // The local flag is cleared after subscribe, so the check that follows can pass only
        // because restore read the entitlement back.
        new SessionManager(host.app).setSubsActivated(false);
        host.tap("iv_menu");
        host.tap("ll_restore");
        host.settle(300);
        assertEquals("Subscription restore Successfully.", toast());
        assertTrue(subscribed());
    }

    @Test
    public void everyResumeRefreshesTheSubscription() {
        // The flag is set before Home starts, yet the user reads as unsubscribed afterwards.
        // Home's resume therefore replaced the flag with what the billing side reports, which at
        // that point is no entitlement.
        new SessionManager(host.app).setSubsActivated(true);
        home();
        assertFalse(subscribed());

        subscribe();
        new SessionManager(host.app).setSubsActivated(false);
        // Opening and finishing another screen makes Home resume again. settle(0) runs the work
        // that is already queued, after which the refreshed flag reflects the purchase.
        host.launch(new Intent(host.app, AboutusActivity.class)).finish();
        host.settle(0);
        assertTrue(subscribed());
    }
}
