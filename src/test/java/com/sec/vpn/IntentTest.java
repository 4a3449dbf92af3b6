/*
 * Tests for the START_PROFILE and DISCONNECT intents that Home accepts. Profiles are written to
 * the strongSwan profile database, and a connection can be brought up first through host.service.
 * send then delivers the intent, either by launching a new Home or by passing it to onNewIntent of
 * a Home that is already up. The tests check the VPN state service, the connection labels, the
 * confirmation dialogs and whether Home finishes. Connects take a long settle so the state and the
 * labels have time to change.
 */
package com.sec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService.State;

import java.util.UUID;

/**
 * START_PROFILE and DISCONNECT, as another app or a shortcut sends them to Home.
 */
public class IntentTest extends AppTestBase {

    /**
     * Saves an IKEv2 EAP profile with a random UUID, opening and closing the database for each
     * call. startProfileById reads the profile's id after this insert.
     */
    private VpnProfile store(String name, String gateway) {
        VpnProfile profile = new VpnProfile();
        profile.setName(name);
        profile.setGateway(gateway);
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUsername("vpnuser");
        profile.setPassword("secret");
        profile.setUUID(UUID.randomUUID());
        VpnProfileDataSource source = new VpnProfileDataSource(host.app).open();
        source.insertProfile(profile);
        source.close();
        return profile;
    }

    /** The device's VPN is already up with this profile. */
    private void connected(VpnProfile profile) {
        // The bundle names the profile by UUID string. The one-off assertion makes a failed
        // connect show up here rather than in the later step that relies on it.
        Bundle info = new Bundle();
        info.putString(VpnProfileDataSource.KEY_UUID, profile.getUUID().toString());
        host.service.connect(info, true);
        host.settle(100);
        assertEquals(State.CONNECTED, host.service.getState());
    }

    private HomeActivity send(String action, Object profileId) {
        return send(action, profileId, false);
    }

    /**
     * Sends the intent to a new Home or, reused, to the Home that is up (singleTop). A connect
     * runs its ring animation, which Robolectric's idling in a launch never lets end.
     */
    private HomeActivity send(String action, Object profileId, boolean reused) {
        // A Long is unboxed on purpose. Passed as an object, Java would pick the Serializable
        // putExtra overload, but as a primitive it is stored as a long extra. Any other id, such
        // as a UUID, is stored as its string form, and null adds no extra at all.
        Intent intent = new Intent(host.app, HomeActivity.class).setAction(action);
        if (profileId instanceof Long) {
            intent.putExtra(HomeActivity.EXTRA_VPN_PROFILE_ID, (long) (Long) profileId);
        } else if (profileId != null) {
            intent.putExtra(HomeActivity.EXTRA_VPN_PROFILE_ID, profileId.toString());
        }
        // In the reused case, Home comes up normally first and the intent arrives through
        // onNewIntent, as it would for a singleTop activity already in front. The four-second
        // settle covers the connect and its state changes.
        HomeActivity home = reused ? home() : (HomeActivity) host.launch(intent);
        if (reused) {
            home.onNewIntent(intent);
        }
        host.settle(4000);
        return home;
    }

    @Test
    public void startProfileByUuidConnectsIt() {
        // The profile's name matches a server in Home's list, and the label shows that name.
        VpnProfile profile = store("Japan", "203.0.113.30");
        send(HomeActivity.START_PROFILE, profile.getUUID(), true);
        assertEquals(State.CONNECTED, host.service.getState());
        assertEquals(profile, host.service.getProfile());
        assertEquals("Connected to Japan", text("tv_connected"));
    }

    @Test
    public void startProfileOutsideTheServerListShowsTheProfile() {
        // A profile whose name is not in the server list still connects; its name and its gateway
        // fill the labels.
        VpnProfile profile = store("Elsewhere", "192.0.2.99");
        send(HomeActivity.START_PROFILE, profile.getUUID(), true);
        assertEquals("Connected to Elsewhere", text("tv_connected"));
        assertEquals("192.0.2.99", text("tv_location"));
    }

    @Test
    public void startProfileById() {
        VpnProfile profile = store("Japan", "203.0.113.30");
        // The numeric id, stored as a long extra, finds the same profile as the UUID does.
        send(HomeActivity.START_PROFILE, profile.getId(), true);
        assertEquals(profile, host.service.getProfile());
    }

    @Test
    public void startProfileUnknownCloses() {
        // A UUID that no stored profile has shows an error toast and closes the new Home.
        HomeActivity home = send(HomeActivity.START_PROFILE, UUID.randomUUID());
        assertEquals("VPN profile not found", toast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void startProfileAsksWhileAnotherIsConnected() {
        // While another profile is up, START_PROFILE asks first and names the new profile.
        // Confirming switches the service over to that profile.
        connected(store("Germany", "198.51.100.20"));
        VpnProfile other = store("Japan", "203.0.113.30");
        send(HomeActivity.START_PROFILE, other.getUUID());
        assertTrue(host.screen().contains("Connect to Japan?"));
        host.tap("android:button1");
        host.settle(4000);
        assertEquals(other, host.service.getProfile());
    }

    @Test
    public void disconnectWithNothingConnectedCloses() {
        // With no connection, DISCONNECT has nothing to do and closes Home at once.
        assertTrue(send(HomeActivity.DISCONNECT, null).isFinishing());
    }

    @Test
    public void disconnectNamingTheActiveProfileDisconnects() {
        VpnProfile profile = store("Japan", "203.0.113.30");
        connected(profile);
        // Naming the active profile disconnects without a dialog and closes Home.
        HomeActivity home = send(HomeActivity.DISCONNECT, profile.getUUID());
        assertEquals(State.DISABLED, host.service.getState());
        assertTrue(home.isFinishing());
    }

    @Test
    public void disconnectOtherwiseAsksFirst() {
        connected(store("Japan", "203.0.113.30"));
        // With no id given, Home asks first, and the VPN stays up until the positive button is
        // tapped. After that the state is DISABLED, Home finishes and the service holds no
        // profile.
        HomeActivity home = send(HomeActivity.DISCONNECT, null);
        assertTrue(host.screen().contains("Disconnect the VPN?"));
        assertEquals(State.CONNECTED, host.service.getState());
        host.tap("android:button1");
        assertEquals(State.DISABLED, host.service.getState());
        assertTrue(home.isFinishing());
        assertNull(host.service.getProfile());
    }
}
