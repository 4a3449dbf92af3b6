/*
 * Stand-in for the IKEv2 VPN library's connection service (org.strongswan.android), which no
 * registry serves. The tunnel itself is a device-level service and is not rebuilt: this service
 * sends no traffic. It moves through the states the app handles, ending a connect in CONNECTED
 * or in an error that follows from the profile: a gateway that does not resolve, or a user/password
 * profile without a password. Every change is applied and reported on the main thread, in order.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.imc.ImcState;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
    private final List<VpnStateListener> mListeners = new ArrayList<VpnStateListener>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VpnProfile mProfile;
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;
    private long mConnectionID;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    /**
     * Always UNKNOWN in this stub, because no assessment runs; the library's service reports the
     * outcome of the last assessment.
     */
    public ImcState getImcState() {
        return ImcState.UNKNOWN;
    }

    public VpnProfile getProfile() {
        return mProfile;
    }

    /**
     * Each connect gets a new ID, so that the app can tell its errors from those of earlier ones.
     */
    public long getConnectionID() {
        return mConnectionID;
    }

    /**
     * Connects the stored profile with the UUID in KEY_UUID, with the password of the bundle if it
     * has one.
     */
    public void connect(Bundle profileInfo, boolean fromScratch) {
        VpnProfileDataSource source = new VpnProfileDataSource(this);
        source.open();
        final VpnProfile profile = source.getVpnProfile(profileInfo.getString(VpnProfileDataSource.KEY_UUID));
        source.close();
        if (profile == null) {
            return;
        }
        String password = profileInfo.getString(VpnProfileDataSource.KEY_PASSWORD);
        if (password != null) {
            profile.setPassword(password);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final long connectionID = ++mConnectionID;
                mProfile = profile;
                mError = ErrorState.NO_ERROR;
                mState = State.CONNECTING;
                notifyListeners();
                // The gateway is resolved off the main thread, as a lookup may block.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ErrorState result = establish(profile);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionID != mConnectionID || mState != State.CONNECTING) {
                                    return;
                                }
                                if (result == ErrorState.NO_ERROR) {
                                    mState = State.CONNECTED;
                                } else {
                                    mError = result;
                                }
                                notifyListeners();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * The DISCONNECTING state is never entered here, and the state goes straight to DISABLED; the
     * library's service passes through DISCONNECTING while the tunnel is torn down.
     */
    public void disconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProfile = null;
                mError = ErrorState.NO_ERROR;
                mState = State.DISABLED;
                notifyListeners();
            }
        });
    }

    private static ErrorState establish(VpnProfile profile) {
        String password = profile.getPassword();
        if (profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS) && (password == null || password.isEmpty())) {
            return ErrorState.AUTH_FAILED;
        }
        try {
            InetAddress.getByName(profile.getGateway());
        } catch (UnknownHostException e) {
            return ErrorState.LOOKUP_FAILED;
        }
        return ErrorState.NO_ERROR;
    }

    private void notifyListeners() {
        for (VpnStateListener listener : new ArrayList<VpnStateListener>(mListeners)) {
            listener.stateChanged();
        }
    }
}
