/*
 * Runs the app from Home through AppHost and the shared VpnStateService, checking Home's texts,
 * the service's state and profile, and the stored profiles after each step. Most tests subscribe
 * first, then wait four seconds of looper time after a connect for the tunnel to come up.
 */
package com.sec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.vpn.subscription.UpgradeActivity;
import com.sec.vpn.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;

/**
 * Connecting from Home: a tile, quick connect, switching, the password prompt and errors.
 */
public class ConnectTest extends AppTestBase {

    /**
     * Sets the page directly instead of swiping; the settle runs the pager's scroll to the new
     * page.
     */
    private void swipeTo(int page) {
        ((ViewPager) view("viewpagerTop")).setCurrentItem(page);
        host.settle(1000);
    }

    private boolean stored(String uuid) {
        // Looks the profile up by UUID in the app's profile database, closing it again afterwards.
        VpnProfileDataSource source = new VpnProfileDataSource(host.app).open();
        boolean found = source.getVpnProfile(uuid) != null;
        source.close();
        return found;
    }

    @Test
    public void connectsTheCentredServer() {
        subscribe();
        home();
        // tap picks the tv_connect nearest the window's middle, which is the centred tile's
        // button.
        host.tap("tv_connect");
        // These hold straight after the tap's 500 ms settle, before the connection is up.
        assertEquals("Connecting...", text("tv_connected"));
        assertEquals(View.VISIBLE, view("circular_progress").getVisibility());
        host.settle(4000);
        assertEquals("Connected to Japan", text("tv_connected"));
        assertEquals("203.0.113.30", text("tv_location"));
        assertTrue(host.screen().contains("tv_country_name: Japan\ntv_connect: Connected"));
        assertEquals("203.0.113.30", host.service.getProfile().getGateway());
        assertTrue(stored(host.service.getProfile().getUUID().toString()));
    }

    @Test
    public void unsubscribedConnectOpensUpgrade() {
        home();
        host.tap("tv_connect");
        assertEquals(UpgradeActivity.class, host.front().getClass());
        // finish plus settle(0) removes Upgrade and brings Home back to the front.
        host.front().finish();
        host.settle(0);
        host.tap("ll_vpnconnectv");
        assertEquals(UpgradeActivity.class, host.front().getClass());
        assertEquals(State.DISABLED, host.service.getState());
    }

    @Test
    public void quickConnectTimesThenDisconnects() {
        subscribe();
        HomeActivity home = home();
        host.tap("ll_vpnconnectv");
        if (view("password") != null) {
            // The random pick is the server without a password: the prompt asks for one.
            ((EditText) view("password")).setText("typed-secret");
            // android:button1 is the dialog's positive button.
            host.tap("android:button1");
        }
        host.settle(4000);
        String uuid = host.service.getProfile().getUUID().toString();
        assertEquals("Connected to " + host.service.getProfile().getName(), text("tv_connected"));

        // The connection has been up for 1 h 2 min 5 s (a jump of the clock that far upsets later tests).
        SessionManager session = new SessionManager(host.app);
        session.setStartTime(session.getStartTime() - 3_725_000);
        host.settle(0);
        // The expected text is derived from the clock the same way: 3725 s gives 01:02:05, and the
        // prefix check below tolerates seconds added by settles.
        long seconds = (SystemClock.uptimeMillis() - session.getStartTime()) / 1000;
        assertEquals(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60), text("tv_duration"));
        assertTrue(text("tv_duration").startsWith("01:02:"));

        // A direct performClick skips tap's settle, so the in-between Disconnecting state can
        // still be seen.
        home.findViewById(view("ll_vpnconnectv").getId()).performClick();
        assertEquals("Disconnecting...", text("tv_connected"));
        assertEquals("00:00:00", text("tv_duration"));
        host.settle(1000);
        assertEquals("Not Connected", text("tv_connected"));
        assertEquals(State.DISABLED, host.service.getState());
        assertTrue(!stored(uuid));
    }

    @Test
    public void droppedTunnelStopsTheStopwatch() {
        subscribe();
        home();
        host.tap("tv_connect");
        host.settle(4000);
        // The tunnel is dropped from the service side, not through Home.
        host.service.disconnect();
        host.settle(1000);
        assertEquals("Not Connected", text("tv_connected"));
        String shown = text("tv_duration");
        host.settle(2000);
        // An unchanged text two seconds later shows the stopwatch no longer ticks.
        assertEquals(shown, text("tv_duration"));
    }

    @Test
    public void leavingHomeWhileConnectedStopsTheStopwatch() {
        subscribe();
        HomeActivity home = home();
        host.tap("tv_connect");
        host.settle(4000);
        // The TextView is kept so it can still be read after Home has gone.
        TextView duration = home.findViewById(view("tv_duration").getId());
        home.onBackPressed();
        home.onBackPressed();
        host.settle(1000);
        // After the back presses no activity is left on the stack.
        assertNull(host.front());
        host.settle(1000);
        String shown = duration.getText().toString();
        host.settle(2000);
        assertEquals(shown, duration.getText().toString());
    }

    @Test
    public void anotherTileSwitchesServer() {
        subscribe();
        home();
        host.tap("tv_connect");
        host.settle(4000);
        swipeTo(1);
        host.tap("tv_connect");
        // Two settles of 4 s give the switch eight seconds in all.
        host.settle(4000);
        host.settle(4000);
        assertEquals("198.51.100.20", host.service.getProfile().getGateway());
        assertEquals(State.CONNECTED, host.service.getState());
        assertEquals("Connected to Germany", text("tv_connected"));
    }

    @Test
    public void passwordPromptConnectsWithTheTypedPassword() {
        subscribe();
        home();
        swipeTo(3);
        host.tap("tv_connect");
        // The page-3 server brings up the password prompt, with the user name filled in.
        assertTrue(host.screen().contains("Enter password to connect"));
        assertEquals("vpnuser", text("username"));
        ((EditText) view("password")).setText("typed-secret");
        host.tap("android:button1");
        host.settle(4000);
        // The typed text reaches the service's profile as its password.
        assertEquals("typed-secret", host.service.getProfile().getPassword());
        assertEquals("Connected to Netherlands", text("tv_connected"));
    }

    @Test
    public void authFailureIsReportedOnceAndCleared() {
        subscribe();
        home();
        swipeTo(3);
        host.tap("tv_connect");
        // Confirms the prompt without typing a password.
        host.tap("android:button1");
        host.settle(4000);
        assertEquals("User authentication failed", toast());
        // A count of 1 shows the failure is reported only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(State.DISABLED, host.service.getState());
        // After the failure the service is back to DISABLED with its error state cleared and no
        // profile, while the app stays open.
        assertEquals(ErrorState.NO_ERROR, host.service.getErrorState());
        assertEquals("Not Connected", text("tv_connected"));
        assertNull(host.service.getProfile());
        assertNotNull(host.front());
    }
}
