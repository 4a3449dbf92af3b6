/*
 * Tests for the upgrade screen and the screens that show one page: about, help, privacy policy and
 * terms. Each test launches its screen on its own through the shared host. The upgrade tests use
 * the Purchases class on the test classpath, which refuses purchases until a test turns its store
 * on. The page screens are checked by their title, the URL last loaded into the WebView, and their
 * close button. Help's WebViewClient callbacks are called directly, because Robolectric's WebView
 * loads nothing and so never fires them itself.
 */
package com.sec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.revenuecat.purchases.Purchases;
import com.sec.vpn.subscription.UpgradeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The upgrade screen and the screens that show a page: about, help, privacy policy, terms.
 */
public class ScreensTest extends AppTestBase {

    private Activity open(Class<? extends Activity> screen) {
        return host.launch(new Intent(host.app, screen));
    }

    /**
     * Returns the index of the first dot drawn in the highlight colour, or -1 when none is. This
     * lets a test name the highlighted dot without knowing the other dots' colour.
     */
    private int highlightedDot() {
        ViewGroup dots = view("dots_layout");
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (((TextView) dots.getChildAt(i)).getCurrentTextColor() == Color.parseColor("#2A89FD")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void upgradeShowsSlidesLinksAndRestore() {
        // Three slides with three dots, and dot 0 is highlighted first. Moving to slide 2 and
        // settling moves the highlight to dot 2.
        open(UpgradeActivity.class);
        ViewPager slides = view("slide_viewpager");
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) view("dots_layout")).getChildCount());
        assertEquals(0, highlightedDot());
        slides.setCurrentItem(2);
        host.settle(1000);
        assertEquals(2, highlightedDot());

        host.tap("tv_restore");
        // Purchases reports no active entitlement here, so restore shows the no-subscription
        // toast.
        assertEquals("You don't have any active subscription.", toast());
        host.tap("tv_termsofuse");
        assertEquals(TermsAndConActivity.class, host.front().getClass());
        // The terms screen is closed and the queue settled, so the next tap reaches the upgrade
        // screen again.
        host.front().finish();
        host.settle(0);
        host.tap("tv_pp");
        assertEquals(PPActivity.class, host.front().getClass());
    }

    @Test
    public void buyingFailsUnpaidAndSucceedsOnlyWithTheTestStore() {
        Activity upgrade = open(UpgradeActivity.class);
        // Without an available store, the purchase ends in onError. The upgrade screen stays open
        // and the error is logged under the tag the app uses.
        host.tap("ll_startfree");
        assertFalse(upgrade.isFinishing());
        assertFalse(subscribed());
        assertTrue(ShadowLog.getLogsForTag("Revenucat").stream().anyMatch(log -> log.msg.equals("The store is not available.")));

        // The flag lives in Purchases' shared instance, so it stays on for every later call until
        // it is set back to false.
        Purchases.setStoreAvailableForTesting(true);
        host.tap("ll_startfree");
        assertTrue(upgrade.isFinishing());
        assertTrue(subscribed());
    }

    @Test
    public void aboutUsHasItsTitleAndCloses() {
        Activity about = open(AboutusActivity.class);
        // On this screen, iv_menu acts as the close button.
        assertEquals("About US", text("tv_title"));
        host.tap("iv_menu");
        assertTrue(about.isFinishing());
    }

    @Test
    public void pagesShowTheirBundledFileAndClose() {
        // Each row holds a screen class, its title and the bundled page it must load. The
        // unchecked cast is needed because the rows are Object arrays.
        Object[][] pages = {{PPActivity.class, "Privacy Policy", "file:///android_asset/privacy.html"},
                {TermsAndConActivity.class, "Terms of Use", "file:///android_asset/secterms.html"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) page[0]);
            assertEquals(page[1], text("tv_title"));
            assertEquals(page[2], shadowOf((WebView) view("webview")).getLastLoadedUrl());
            host.tap("iv_menu");
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void helpLoadsInItsWebViewAndReportsErrors() {
        Activity help = open(HelpActivity.class);
        // The WebView is found as the first child of the content view, not by id.
        WebView web = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://vpnapp.example/help", shadowOf(web).getLastLoadedUrl());
        // A progress dialog shows while the page loads, and onPageFinished hides it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://vpnapp.example/help");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A link followed from the page is loaded in the same WebView, which is why the method
        // returns true, and the dialog shows again. A load error shows its description as a toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://vpnapp.example/faq"));
        assertEquals("https://vpnapp.example/faq", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://vpnapp.example/faq");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", toast());
    }
}
