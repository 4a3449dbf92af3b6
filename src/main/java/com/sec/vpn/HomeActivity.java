/*
 * Runs the home screen of an IKEv2 VPN client. It reads a server list from a bundled JSON asset
 * into a swipeable carousel, builds a strongSwan VpnProfile for a tapped or randomly chosen
 * server, and passes it through VpnService.prepare to the bound VpnStateService. The service
 * reports back through stateChanged, and updateView maps its state onto disabledUI, connectingUI
 * or connectedUI; these drive the progress ring, the on/off icon, the stopwatch runnable and each
 * server tile's status. A background LoadCertificatesTask loads the local CA certificates,
 * importing a bundled PEM when none exist, and no connection starts until caCertificate is set.
 * The connected flag, the ring-finished flag, the random-pick flag and the stopwatch start time
 * live in SessionManager, so they outlive the activity. A side menu opens the subscription,
 * restore, rating, contact and info screens, and subscription state is refreshed from the
 * purchases library on every resume.
 */
package com.sec.vpn;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.view.LinkagePager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.sec.vpn.circularprogressindicator.CircularProgressIndicator;
import com.sec.vpn.residemenu.ResideMenu;
import com.sec.vpn.subscription.UpgradeActivity;
import com.sec.vpn.utils.SessionManager;
import com.sec.vpn.view.CarouselEffectTransformer;
import com.sec.vpn.vpn.Server;

import elroi.com.elroi.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.imc.ImcState;
import org.strongswan.android.security.TrustedCertificateEntry;

/**
 * Home screen that lists the VPN servers and connects to them through the
 * {@link VpnStateService}.
 */
public class HomeActivity extends AppCompatActivity implements VpnStateService.VpnStateListener, ViewPager.OnPageChangeListener {
    /**
     * One tag is shared by the login, confirmation and not-supported dialogs, so
     * removeFragmentByTag removes whichever of them is showing before another is added.
     */
    private static final String DIALOG_TAG = "Dialog";
    /**
     * Assigned on every onCreate; being static, the last created instance's context is the one
     * held.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    public static final boolean USE_BYOD = true;
    /**
     * Key under which the ID of the current connection error is saved in the
     * instance state
     */
    private static final String KEY_ERROR_CONNECTION_ID = "error_connection_id";

    /**
     * Key under which the ID of the dismissed connection error is saved in the
     * instance state
     */
    private static final String KEY_DISMISSED_CONNECTION_ID = "dismissed_connection_id";

    /**
     * use intent to start a profile, expects the profile UUID or ID passed in
     * <code>EXTRA_VPN_PROFILE_ID</code>
     */
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";

    /**
     * public extras for intents
     */
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    /**
     * use intent to disconnect the currently active VPN connection, optionally
     * the UUID of the profile to disconnect is passed in
     * <code>EXTRA_VPN_PROFILE_ID</code>
     */
    public static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";

    /**
     * private extras for internal validation of profile
     */
    private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    /**
     * Set from the profile type's USER_PASS feature; startVpnProfile(Bundle) shows LoginDialog
     * when this is true and the bundle has no password.
     */
    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    /**
     * Set only by disconnect(Intent); ConfirmationDialog tests it before PROFILE_RECONNECT, so the
     * disconnect wording and action win when both are present.
     */
    private static final String PROFILE_DISCONNECT = "DISCONNECT";
    /**
     * True when the profile being started is the one already active; ConfirmationDialog then
     * offers "reconnect" instead of "replace".
     */
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";

    /**
     * request code used for the VpnService.prepare method
     */
    private static final int PREPARE_VPN_SERVICE = 0;

    /**
     * Bundle that is used to start a new profile
     */
    private Bundle mProfileInfo;

    /**
     * addDotsIndicator rebuilds these dots on each page selection, one per entry in
     * serverArrayList.
     */
    private LinearLayout mDotsLayout;
    private TextView[] mDots;

    /**
     * ID of an active connection error.
     */
    private long mErrorConnectionID;

    /**
     * ID of the last connection error that has been dismissed.
     */
    private long mDismissedConnectionID;

    /**
     * Connection to the private service
     */
    private VpnStateService mService;
    /**
     * The service is needed before a start or disconnect intent can be acted on, so handleIntent
     * runs only once the binding delivers it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            handleIntent();
        }

        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the null checks on mService elsewhere skip service calls after the
            // binding is lost.
            mService = null;
        }
    };
    /**
     * True between onStart and onStop; handleIntent registers the listener only when the binding
     * completes while the screen is visible, because onStart registers only if the service was
     * already bound.
     */
    private boolean mVisible;
    private ProgressDialog mProgressDialog;
    /**
     * Set on the background thread by LoadCertificatesTask to the first local CA entry; while it
     * is null, loadCertificate does nothing, so connect taps made before loading finishes are
     * ignored.
     */
    private TrustedCertificateEntry caCertificate;
    /**
     * Opened in onCreate and closed in onDestroy. setupProfle inserts a new profile row on every
     * connect and stopIPsec deletes it; disconnect and startVpnProfile(Intent) open their own
     * short-lived sources instead.
     */
    private VpnProfileDataSource dataSource;
    /**
     * The ring runs on a 0 to 2000 scale; connectingUI animates it across that range and
     * disabledUI resets it to 0 and hides it.
     */
    private CircularProgressIndicator progressBar;
    private ImageView ivOnoff;
    private TextView tvConnected, tvLocation, tvStopwatch, tvTap;

    /**
     * Main-thread handler that runs the stopwatch runnable and the delayed disconnect and
     * server-switch steps.
     */
    Handler handler;
    /**
     * MillisecondTime is the time since the start time saved in sm, and UpdateTime is TimeBuff
     * plus that; TimeBuff is only ever reset to zero here, so UpdateTime equals MillisecondTime.
     */
    long MillisecondTime, UpdateTime = 0L;
    long TimeBuff;
    /**
     * Filled by runnable from UpdateTime and zeroed by stopIPsec.
     */
    int Seconds, Minutes, Hours;
    /**
     * TrustCertificateManager is loaded asynchronously and stored here
     */
    TrustedCertificateManager certificateManager;
    /**
     * Process-wide session store for the connected, ring-finished, random-pick, start-time and
     * subscription flags; the purchase callbacks write the subscription flag through fresh
     * SessionManager instances instead of this one.
     */
    private SessionManager sm;
    /**
     * Holds either the profile built in setupProfle or the service's current profile read in
     * updateView; stopIPsec deletes whichever is held.
     */
    private VpnProfile profile;
    /**
     * Cancelled by disabledUI and connectedUI when present.
     */
    private CountDownTimer myTimer;
    /**
     * True from connectingUI until disabledUI, so it covers both connecting and connected; the
     * main button uses it to ignore taps while a connection is being set up.
     */
    private boolean isVpnConnected=false;
    private ResideMenu resideMenu;
    private View leftMenu;
    /**
     * Replaced with a new instance on every updateAdapter call.
     */
    private MyPagerAdapter adapter;
    private LinkagePager pager;
    /**
     * Server carousel; its page index matches the index in serverArrayList and in the dots.
     */
    private ViewPager viewpagerTop;
    private LinkagePager cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // lets the layout extend under the system bars
        }

        setContentView(R.layout.activity_home);
        // Assigns the shared analytics instance for this class.
        firebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);

        handler = new Handler();
        sm = SessionManager.getInstance(HomeActivity.this);
        // Builds the side menu from home_menu and attaches it to this activity; both swipe
        // directions are disabled below, so it opens only through the two menu buttons.
        resideMenu = new ResideMenu(this,R.layout.home_menu,-1);
        resideMenu.setBackground(R.drawable.ch_introbg);
        resideMenu.setShadowVisible(true);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);
       // Every menu item listener below is looked up in this inflated menu view, not in the
       // activity layout.
       leftMenu = resideMenu.getLeftMenuView();
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        // The close icon inside the menu uses the same toggle as the toolbar button, opening when
        // closed and closing when open.
        leftMenu.findViewById(R.id.iv_menuclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!resideMenu.isOpened()){
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }else {
                    resideMenu.closeMenu();
                }
            }
        });


        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!resideMenu.isOpened()){
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }else {
                    resideMenu.closeMenu();
                }
            }
        });


        progressBar = findViewById(R.id.circular_progress);

        // 2000 matches the target of ProgressBarAnimation in connectingUI and the reset value in
        // disabledUI.
        progressBar.setMaxProgress(2000);

        progressBar.setCurrentProgress(0);
        tvConnected = findViewById(R.id.tv_connected);
        tvLocation = findViewById(R.id.tv_location);
        tvStopwatch = findViewById(R.id.tv_duration);
        ivOnoff = findViewById(R.id.iv_onoff);
        tvTap = findViewById(R.id.tv_tap);
        mDotsLayout = findViewById(R.id.dots_layout);

        // Without an active network, a non-cancelable dialog closes the screen on OK and the
        // server list is not loaded; the service binding in initSetupIPsec still starts.
        if(!internetCheck()){
            new AlertDialog.Builder(HomeActivity.this)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setMessage("No internet connection, Please recheck and try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .create().show();
        }else {
            // Fills serverArrayList and builds the carousel.
            getServerList();
        }


        // The main button disconnects when the session says connected; otherwise it ignores taps
        // while a connection is under way, picks a random server for subscribers, and sends
        // everyone else to the upgrade screen.
        findViewById(R.id.ll_vpnconnectv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sm.isVPNConnected()) {
                    stopIPsec();
                } else {
                    if(isVpnConnected){
                        return;
                    }
                    if (sm.isSubsActivated()) {
                        if(!serverArrayList.isEmpty()){
                            // nextInt(max - min + 1) + min yields an index from 0 to size - 1;
                            // with 5 servers, max is 4 and nextInt(5) returns 0 to 4.
                            int max = serverArrayList.size()-1;
                            int min = 0;
                            int randomNumber = new Random().nextInt((max - min) + 1) + min;
                            server = serverArrayList.get(randomNumber);
                            // A random pick leaves the tiles alone in connectingUI and connectedUI
                            // and skips the tile reset when the state returns to DISABLED.
                            sm.setVPNIsRandom(true);
                            // Does nothing until the CA certificate has loaded.
                            loadCertificate();
                        }

                    } else {
                        Intent newIntent = new Intent(HomeActivity.this, UpgradeActivity.class);
                        startActivity(newIntent);
                    }
                }
            }
        });

        // Each menu item closes the menu first and opens its target after a short delay, so the
        // close animation can run.
        leftMenu.findViewById(R.id.ll_uppremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), UpgradeActivity.class));
                    }
                },200);

            }
        });


        leftMenu.findViewById(R.id.ll_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tries the store app's market scheme first and falls back to the web
                        // store page when no activity handles it.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                },100);
            }
        });

        // Home is the current screen, so this item only closes the menu.
        leftMenu.findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }

            }
        });

        leftMenu.findViewById(R.id.ll_contactus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps;
                        // startActivity throws if none is installed.
                        Intent  emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
                        emailSelectorIntent.setData(Uri.parse("mailto:support@app.example"));
                        startActivity(emailSelectorIntent);
                    }
                },200);
            }
        });

        leftMenu.findViewById(R.id.ll_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), AboutusActivity.class));
                    }
                },200);
            }
        });

        leftMenu.findViewById(R.id.ll_privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), PPActivity.class));
                    }
                },200);

            }
        });
        leftMenu.findViewById(R.id.ll_termsofuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), TermsAndConActivity.class));
                    }
                },200);
            }
        });
        leftMenu.findViewById(R.id.ll_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resideMenu.isOpened()){
                    resideMenu.closeMenu();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores purchases and sets the subscription flag from the result,
                        // telling the user either way; an error only shows its message and leaves
                        // the flag unchanged.
                        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                            @Override
                            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                                Log.v("Revenucat", purchaserInfo.toString());
                                boolean isActive = false;
                                // Any single active entitlement marks the subscription active; an
                                // empty entitlement map leaves it inactive.
                                for (Map.Entry<String, EntitlementInfo> entry : purchaserInfo.getEntitlements().getAll().entrySet()) {
                                    if(entry.getValue().isActive()){
                                        isActive = true;
                                    }
                                }

                                if (!isActive) {
                                    new SessionManager(getApplicationContext()).setSubsActivated(false);
                                    Toast.makeText(getApplicationContext(), "You don't have any active subscription.", Toast.LENGTH_SHORT).show();
                                } else {
                                    new SessionManager(getApplicationContext()).setSubsActivated(true);
                                    Toast.makeText(getApplicationContext(), "Subscription restore Successfully.", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(@NonNull PurchasesError purchasesError) {
                                Log.v("Revenucat", purchasesError.getMessage());
                                Toast.makeText(getApplicationContext(), purchasesError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                },200);
            }
        });

        // Opened before the service binding below, because setupProfle and stopIPsec use it once
        // connections start.
        dataSource = new VpnProfileDataSource(this);
        dataSource.open();

        // Starts the service binding and the certificate load, and restores the error IDs from
        // saved state.
        initSetupIPsec(savedInstanceState);
    }

    /**
     * Gives a 100 ms one-shot buzz on API 26 and up, and a 200 ms buzz through the older call
     * below that.
     */
    private void playVibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {//deprecated in API 26
            v.vibrate(200);
        }
    }

    /**
     * Rebuilds one bullet glyph per server and highlights the one at position; position must be a
     * valid index whenever the list is non-empty, and an empty list yields no dots.
     */
    public void addDotsIndicator(int position) {
        mDots = new TextView[serverArrayList.size()];
        mDotsLayout.removeAllViews();
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorDrakGray));
            mDots[i].setPadding(10, 0, 10, 0);
            mDotsLayout.addView(mDots[i]);
        }

        if (mDots.length > 0) {
            mDots[position].setTextColor(Color.parseColor("#2A89FD"));
        }
    }

    /**
     * Binding with BIND_AUTO_CREATE starts the service if needed. The certificate task runs on the
     * thread pool executor so it does not queue behind other AsyncTasks on the serial executor.
     */
    private void initSetupIPsec(Bundle savedInstanceState) {
        bindService(new Intent(getApplicationContext(), VpnStateService.class), mServiceConnection, Service.BIND_AUTO_CREATE);
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        this.mErrorConnectionID = 0;
        this.mDismissedConnectionID = 0;
        // Both IDs are restored together, and only when the error key was saved, because
        // onSaveInstanceState always writes the pair.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_ERROR_CONNECTION_ID)) {
                // getSerializable returns the boxed Long that putSerializable stored, so the cast
                // unboxes it.
                this.mErrorConnectionID = (Long) savedInstanceState.getSerializable(KEY_ERROR_CONNECTION_ID);
                this.mDismissedConnectionID = (Long) savedInstanceState.getSerializable(KEY_DISMISSED_CONNECTION_ID);
            }
        }
    }

    /**
     * Toggles the connection from the session's connected flag, the same way the main button does,
     * but without the random pick or subscription check.
     */
    private void vpnConnect() {
        if (sm.isVPNConnected()) {
            stopIPsec();
        } else {
            loadCertificate();
        }
    }

    /**
     * Nothing happens without a bound service. The profile row inserted by setupProfle is deleted
     * first, so each connect leaves no row behind.
     */
    private void stopIPsec() {
        if (mService != null) {
            if (profile != null) {
                Log.v("profile", "" + profile.getId());
                dataSource.deleteVpnProfile(profile);
            }

            ivOnoff.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    ivOnoff.setVisibility(View.GONE);
                }
            });

            // Posting the disconnect lets the UI changes below finish on this pass; the service's
            // state change then arrives through stateChanged and ends in disabledUI.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService.disconnect();
                }
            }, 1);

            tvConnected.setText("Disconnecting...");

            // Clearing the start time makes the next CONNECTED state in updateView record a fresh
            // one, so the stopwatch restarts at zero.
            sm.setStartTime(0);
            MillisecondTime = 0L;
            UpdateTime = 0L;
            TimeBuff = 0L;
            Seconds = 0;
            Minutes = 0;
            Hours = 0;
            tvStopwatch.setText("00:00:00");
            // Stops the stopwatch loop, which otherwise reposts itself.
            handler.removeCallbacks(runnable);

            playVibrate();
        }
    }

    /**
     * Saving both IDs keeps a recreated screen from showing again an error that was already
     * dismissed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ERROR_CONNECTION_ID, this.mErrorConnectionID);
        outState.putSerializable(KEY_DISMISSED_CONNECTION_ID, this.mDismissedConnectionID);
    }

    /**
     * Query the current state of the {@link VpnStateService} and update the UI
     */

    public void updateView() {
        // Skips the update while the activity is finishing, because it would only animate views
        // that are going away.
        if (isFinishing()) {
            return;
        }
        Log.v("updateview", "start");
        // Reads mService without a null check; onStart and handleIntent call this only after
        // binding, and stateChanged runs only while registered as a listener.
        long cid = mService.getConnectionID();

        // Replaces the field with the service's current profile, which can be null when nothing is
        // active.
        profile = mService.getProfile();
        VpnStateService.State state = mService.getState();
        VpnStateService.ErrorState error = mService.getErrorState();
        ImcState imcState = mService.getImcState();
        Log.v("state", "" + state);
        if (profile != null) {
            String ip = profile.getGateway();
            tvLocation.setText(ip);
            // If no server is selected, the active profile's gateway is matched against the list
            // so the connecting and connected UI have a server to show. The gateway must equal the
            // server's address.
            if (server == null && state != VpnStateService.State.DISABLED && !serverArrayList.isEmpty()) {
                for (Server item : serverArrayList) {
                    if (item.getServerIP().equals(ip)) {
                        server = item;
                    }
                }
            }
        }
        // A reported error ends this update, so the state switch does not run; showErrorDialog has
        // already asked the service to disconnect, and the resulting state change comes through
        // stateChanged.
        if (reportError(cid, error, imcState)) {
            return;
        }
        Log.v("updateview", "middle" + state);
        switch (state) {
            case DISABLED:
                disabledUI();
                // Reloads the servers if the list is still empty, such as when the first load
                // failed.
                if (serverArrayList.isEmpty()) {
                    getServerList();
                }
                // Only a server picked from a tile has its status reset and the carousel rebuilt;
                // the random flag is then cleared after every disabled update with a server.
                if (server != null) {
                    if (!sm.isVPNRandom()) {
                        server.setConnected(0);
                        updateAdapter(serverArrayList.indexOf(server));
                    }

                    sm.setVPNIsRandom(false);
                }
                break;
            case CONNECTING:
                connectingUI();
                break;
            case CONNECTED:

                // The start time is set only once per connection, so re-entering CONNECTED, for
                // example when the screen is recreated, keeps counting from the original start.
                if (sm.getStartTime() == 0) {
                    sm.setStartTime(SystemClock.uptimeMillis());
                }

                sm.setVPNIsConnected(true);
                // connectedUI waits until the connecting ring has finished; if the ring is still
                // running, its onAnimationEnd shows the connected UI instead, so whichever of the
                // two finishes last triggers it.
                if (sm.isVPNProgress()) {
                    connectedUI();
                }

                break;
            default:
                break;
        }
    }

    /**
     * This resets everything the connecting and connected states set: start time, stopwatch,
     * session flags, countdown timer, progress ring and the tap guard.
     */
    private void disabledUI() {
        sm.setStartTime(0);
        handler.removeCallbacks(runnable);
        tvTap.setText("Tap to Connect...");
        ivOnoff.setImageResource(R.drawable.ch_connecting);
        ivOnoff.setVisibility(View.VISIBLE);
        // Shrinks the icon to zero in 50 ms, then grows it back over 300 ms as a pop-in.
        ivOnoff.animate().scaleX(0f).scaleY(0f).setDuration(50).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivOnoff.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivOnoff.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        tvConnected.setText("Not Connected");
        sm.setVPNIsConnected(false);
        sm.setVPNIsProgress(false);
        if (myTimer != null) {
            myTimer.cancel();
        }
        progressBar.setMaxProgress(2000);
        progressBar.setCurrentProgress(0);
        progressBar.setVisibility(View.GONE);
        isVpnConnected = false;
    }

    private void connectingUI() {
        // Marks a connection as under way, which makes the main button ignore further connect
        // taps.
        isVpnConnected = true;
        ivOnoff.setImageResource(R.drawable.ch_connecting);
        tvConnected.setText("Connecting...");
        tvTap.setText("Please Wait...");
        // A profile that matches no server in the list has no tile to update.
        if (!sm.isVPNRandom() && server != null) {
            // Tile status 1 marks the server as connecting; connectedUI sets 2 and a disabled
            // update resets to 0.
            server.setConnected(1);
            updateAdapter(serverArrayList.indexOf(server));
        }


        // Posted so the animation starts after the current message on the main looper has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 0, 2000);
                // Fills the ring from 0 to 2000 over 3000 ms, so each second covers about 667
                // units.
                anim.setDuration(3000);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Records that the ring has finished; if updateView has already seen
                        // CONNECTED and set the session flag, the connected UI is shown now.
                        sm.setVPNIsProgress(true);
                        if (sm.isVPNConnected()) {
                            connectedUI();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startAnimation(anim);
            }
        });
    }


    private void connectedUI() {
        // This can run both from updateView and from the ring's onAnimationEnd, so it sets both
        // session flags itself.
        if (myTimer != null) {
            myTimer.cancel();
        }
        sm.setVPNIsConnected(true);
        sm.setVPNIsProgress(true);
        progressBar.setVisibility(View.GONE);
        // The icon is hidden, swapped to the connected image and scaled to full size; the end
        // action shows it again.
        ivOnoff.setVisibility(View.GONE);
        ivOnoff.setImageResource(R.drawable.ch_connected);
        ivOnoff.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivOnoff.setVisibility(View.VISIBLE);
            }
        });
        tvTap.setText("Tap to Disconnect");
        // The server is chosen before connecting or matched by gateway in updateView. A profile
        // that matches no server in the list shows its own name and gateway.
        String name = server != null ? server.getServerName() : profile.getName();
        tvConnected.setText("Connected to " + name);
        // Sends one event carrying the server or profile name and one fixed event to the two
        // analytics libraries.
        Amplitude.getInstance().logEvent("Connected to " + name);
        Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));
        tvLocation.setText(server != null ? server.getServerIP() : profile.getGateway());

        // As in connectingUI, only a server picked from a tile gets its status set and the
        // carousel rebuilt.
        if (!sm.isVPNRandom() && server != null) {
            server.setConnected(2);
            updateAdapter(serverArrayList.indexOf(server));
        }


        Log.v("updateview", "middle" + sm.isVPNRandom());
        playVibrate();
        // Starts the stopwatch immediately; it keeps reposting until removeCallbacks in stopIPsec,
        // disabledUI or onDestroy.
        handler.postDelayed(runnable, 0);
        isVpnConnected = true;
    }


    /**
     * Hide a progress bar if any
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows any error that occurred with the current connection
     *
     * @param connectionID ID of the connection
     * @param error        Error state sent by the VpnStateService
     * @param imcState     IMC state sent by the VpnStateService
     * @return TRUE if the error has been reported, FALSE if no error
     */
    private boolean reportError(long connectionID, VpnStateService.ErrorState error, ImcState imcState) {
        Log.v("state", connectionID + " cid");
        Log.v("state", mDismissedConnectionID + " mdid");

        // Only connection IDs newer than the last dismissed one count; for example, with 3
        // dismissed, a current ID of 3 is treated as NO_ERROR, while 4 is recorded as the error
        // ID.
        if (connectionID > mDismissedConnectionID) {
            mErrorConnectionID = connectionID;
        } else {
            error = VpnStateService.ErrorState.NO_ERROR;
        }
        if (error == VpnStateService.ErrorState.NO_ERROR) {
            return false;
        }
        hideProgressDialog();
        // Each error shown goes through showErrorDialog, which disconnects and marks the ID
        // dismissed. AUTH_FAILED shows the assessment message when the IMC state is BLOCK.
        // PEER_AUTH_FAILED is shown but returns false, so updateView still runs its state switch,
        // and other error states return false without a message.
        switch (error) {
            case AUTH_FAILED:
                if (imcState == ImcState.BLOCK) {
                    showErrorDialog(R.string.error_assessment_failed);
                } else {
                    showErrorDialog(R.string.error_auth_failed);
                }
                return true;
            case PEER_AUTH_FAILED:
                showErrorDialog(R.string.error_peer_auth_failed);
                return false;
            case LOOKUP_FAILED:
                showErrorDialog(R.string.error_lookup_failed);
                return true;
            case UNREACHABLE:
                showErrorDialog(R.string.error_unreachable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the given error text as a toast and clears the error
     *
     * @param resourceId string resource to show
     */
    private void showErrorDialog(int resourceId) {
        Toast.makeText(getApplicationContext(), getString(resourceId), Toast.LENGTH_SHORT).show();
        clearError();
    }

    /**
     * Clear the error associated with the current connection
     */
    private void clearError() {
        if (mService != null) {
            mService.disconnect();
        }
        // Recording the error ID as dismissed makes reportError ignore it on later updates for the
        // same connection.
        mDismissedConnectionID = mErrorConnectionID;
    }

    /**
     * Called by the service for each state change while this activity is registered in onStart or
     * handleIntent.
     */
    @Override
    public void stateChanged() {
        updateView();
    }

    /**
     * Gates connecting on the CA certificate having loaded; before that, connect requests are
     * dropped.
     */
    private void loadCertificate() {
        if (caCertificate != null) {
            setupProfle(caCertificate);
        }
    }


    private void setupProfle(TrustedCertificateEntry caCertificate) {
        // Without a chosen server there is nothing to build, so the call returns quietly.
        if (server == null) return;

        VpnProfile profile = new VpnProfile();
        String name = server.getServerName();
        String ip = server.getServerIP();
        // A server with an empty name is labelled by its IP; the IP also becomes the gateway that
        // updateView matches back to the server.
        profile.setName(name.isEmpty() ? ip : name);
        profile.setGateway(ip);
        profile.setVpnType(VpnType.IKEV2_EAP);

        profile.setmFlag(server.getFlag());
        // A random UUID per connect means every connect inserts a new row, which stopIPsec deletes
        // again.
        profile.setUUID(UUID.randomUUID());


        // An empty password is stored as null, which startVpnProfile(Bundle) treats as missing and
        // answers by showing LoginDialog.
        if (VpnType.IKEV2_EAP.has(VpnType.VpnTypeFeature.USER_PASS)) {
            profile.setUsername(server.getUserName());
            String password = server.getPass();
            profile.setPassword(password.isEmpty() ? null : password);
        }
        Log.v("size", "" + ip);
        Log.v("size", "" + profile.getUsername());
        // Logs only whether a password is present, not its value.
        Log.v("size", profile.getPassword() == null ? "no password" : "password set");

        // Inserted before onVpnProfileSelected, which puts the profile's UUID and ID into the
        // start bundle.
        dataSource.insertProfile(profile);
        this.profile = profile;
        onVpnProfileSelected(profile);
    }

    /**
     * Runs on the certificate task's background thread; it returns false if either parsing or
     * storing fails.
     */
    private boolean importCertificate() {
        X509Certificate cert = parseCertificate();
        if (cert == null) {
            // This runs in LoadCertificatesTask's background thread; a toast needs the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeActivity.this, R.string.cert_import_failed, Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Returns storeCertificate's result directly.
        if (storeCertificate(cert)) {
            return true;
        }
        return false;
    }

    /**
     * Parses the bundled ca-cert.pem asset as one X.509 certificate; any certificate or I/O
     * failure is logged and yields null. FileNotFoundException is caught before its parent
     * IOException.
     */
    private X509Certificate parseCertificate() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(getAssets().open("ca-cert.pem"));
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean storeCertificate(X509Certificate cert) {
        try {

            // KeyStore.getInstance throws if no provider supplies the LocalCertificateStore type;
            // the catch below then returns false.
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            store.setCertificateEntry(null, cert);
            // Resets the manager before returning; LoadCertificatesTask calls load() again right
            // after a successful import.
            TrustedCertificateManager.getInstance().reset();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        /* if the activity is reused we handle any new connect intents here but
         * the view has already been updated by onStart() */
        if (START_PROFILE.equals(intent.getAction())) {
            // Only START_PROFILE is handled for reused instances; handleIntent reads the launch
            // intent when the service binds.
            startVpnProfile(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mVisible = true;
        // If the service is not bound yet, handleIntent registers and refreshes once it is.
        if (mService != null) {
            mService.registerListener(this);
            updateView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVisible = false;
        // Unregistering stops state callbacks, and the view updates they trigger, while the screen
        // is hidden.
        if (mService != null) {
            mService.unregisterListener(this);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Reads the launch intent, so it is handled again each time the service binding is
        // established.
        if (START_PROFILE.equals(intent.getAction())) {
            startVpnProfile(intent);
        } else if (DISCONNECT.equals(intent.getAction())) {
            disconnect(intent);
        }
        // Registers only while visible, matching what onStart would have done had the service been
        // bound then.
        if (mVisible) {
            mService.registerListener(this);
            updateView();
        }
    }

    private void disconnect(Intent intent) {
        // Removes any open dialog first so the disconnect confirmation is the only one shown.
        removeFragmentByTag(DIALOG_TAG);
        VpnProfile profile = null;
        String uuid = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        if (uuid != null) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
            dataSource.open();
            profile = dataSource.getVpnProfile(uuid);
            dataSource.close();
        }
        if (this.mService != null) {
            // With nothing connected or connecting there is nothing to disconnect, so the screen
            // just closes.
            if (this.mService.getState() != VpnStateService.State.CONNECTED
                    && this.mService.getState() != VpnStateService.State.CONNECTING) {
                finish();
            } else {
                // When the intent names the active profile, it disconnects at once without asking;
                // otherwise a confirmation with the disconnect flag is shown.
                if (profile != null && profile.equals(this.mService.getProfile())) {
                    this.mService.disconnect();
                    finish();
                    return;
                }
                Bundle args = new Bundle();
                args.putBoolean(PROFILE_DISCONNECT, true);
                DialogFragment dialog = new ConfirmationDialog();
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), DIALOG_TAG);
            }
        }
    }

    /**
     * VpnService.prepare returns null when this app already holds VPN consent, and
     * onActivityResult is then called directly with RESULT_OK; otherwise the system consent screen
     * is started.
     */
    protected void prepareVpnService(Bundle args) {
        Log.v("size", "prepareVpnService");
        Intent intent;
        try {
            intent = VpnService.prepare(this);
        } catch (IllegalStateException e) {
            /* VpnService.prepare() can't be used while an always-on VPN is in lockdown mode */
            VpnNotSupportedError.showWithMessage(this, R.string.vpn_not_supported_during_lockdown);
            return;
        }
        // Stored before the consent screen starts, so onActivityResult can find the bundle when
        // the result arrives.
        mProfileInfo = args;
        if (intent != null) {
            try {
                startActivityForResult(intent, PREPARE_VPN_SERVICE);
            } catch (ActivityNotFoundException ex) {
                /* the system has no activity to confirm the VPN permission */
                VpnNotSupportedError.showWithMessage(this, R.string.vpn_not_supported);
            }
        } else {
            onActivityResult(PREPARE_VPN_SERVICE, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PREPARE_VPN_SERVICE:
                // Connects only when consent was granted and a start bundle is waiting; with no
                // bound service the request is dropped.
                if (resultCode == RESULT_OK && mProfileInfo != null) {
                    Log.v("size", "onActivityResult");
                    if (mService != null) {
                        mService.connect(mProfileInfo, true);
                    }
                }
                break;
            // A result for request code 123 carries a chosen Server in the "server" extra; it only
            // sets the selection, and connecting still needs a tap.
            case 123:
                if (resultCode == RESULT_OK) {
                    server = (Server) data.getSerializableExtra("server");
                    Log.v("server", server.getServerName() + "");
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Builds the start bundle, ID included. When the service is CONNECTED it asks first, marking
     * it a reconnect if the IDs match; CONNECTING is not checked here, so a pending connection is
     * replaced without asking.
     */
    public void onVpnProfileSelected(VpnProfile profile) {
        Log.v("size", "selected");
        Bundle args = new Bundle();
        args.putString(VpnProfileDataSource.KEY_UUID, profile.getUUID().toString());
        args.putLong(VpnProfileDataSource.KEY_ID, profile.getId());
        args.putString(VpnProfileDataSource.KEY_USERNAME, profile.getUsername());
        args.putString(VpnProfileDataSource.KEY_PASSWORD, profile.getPassword());
        args.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        args.putString(PROFILE_NAME, profile.getName());
        removeFragmentByTag(DIALOG_TAG);
        if (this.mService != null && this.mService.getState() == VpnStateService.State.CONNECTED) {
            // Profiles built by setupProfle get new rows, so this matches only when the same row
            // is started again.
            args.putBoolean(PROFILE_RECONNECT, this.mService.getProfile().getId() == profile.getId());
            DialogFragment dialog = new ConfirmationDialog();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), DIALOG_TAG);
            return;
        }
        startVpnProfile(args);
    }

    public void removeFragmentByTag(String tag) {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            // commit() is asynchronous, so the fragment is removed on a later pass of the main
            // looper.
            ft.commit();
        }
    }

    /**
     * Check if we are currently connected or are trying to connect to a VPN
     *
     * @return TRUE if connected or connecting
     */
    private boolean isConnected() {
        if (this.mService == null) {
            return false;
        }
        // A connection in an error state counts as not connected, so starting a profile then skips
        // the confirmation.
        if (this.mService.getErrorState() != VpnStateService.ErrorState.NO_ERROR) {
            return false;
        }
        return this.mService.getState() == VpnStateService.State.CONNECTED ||
                this.mService.getState() == VpnStateService.State.CONNECTING;
    }

    private void startVpnProfile(Bundle args) {
        Log.v("size", "startVpnProfile");
        // A profile needing a password without one goes through LoginDialog, whose confirm button
        // comes back to prepareVpnService; otherwise consent is requested directly.
        if (args.getBoolean(PROFILE_REQUIRES_PASSWORD) && args.getString(VpnProfileDataSource.KEY_PASSWORD) == null) {
            DialogFragment fragment = new LoginDialog();
            fragment.setArguments(args);
            fragment.show(getFragmentManager(), DIALOG_TAG);
        } else {
            prepareVpnService(args);
        }
    }

    /**
     * Same as onVpnProfileSelected but without the row ID. It compares UUIDs and uses isConnected,
     * so a CONNECTING service also triggers the confirmation.
     */
    public void startVpnProfile(VpnProfile profile) {
        Bundle args = new Bundle();
        args.putString(VpnProfileDataSource.KEY_UUID, profile.getUUID().toString());
        args.putString(VpnProfileDataSource.KEY_USERNAME, profile.getUsername());
        args.putString(VpnProfileDataSource.KEY_PASSWORD, profile.getPassword());
        args.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        args.putString(PROFILE_NAME, profile.getName());
        removeFragmentByTag(DIALOG_TAG);
        if (isConnected()) {
            args.putBoolean(PROFILE_RECONNECT, this.mService.getProfile().getUUID().equals(profile.getUUID()));
            DialogFragment dialog = new ConfirmationDialog();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), DIALOG_TAG);
            return;
        }
        startVpnProfile(args);
    }

    private void startVpnProfile(Intent intent) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();

        VpnProfile profile = null;
        // The extra may hold a UUID string or a long row ID; when a long was stored,
        // getStringExtra yields null and the ID branch runs.
        String uuid = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        if (uuid != null) {
            profile = dataSource.getVpnProfile(uuid);
        } else {
            long id = intent.getLongExtra(EXTRA_VPN_PROFILE_ID, 0);
            // An ID of 0 or a missing extra finds no profile, which leads to the not-found toast
            // and finish.
            if (id > 0) {
                profile = dataSource.getVpnProfile(id);
            }
        }
        dataSource.close();
        if (profile != null) {
            startVpnProfile(profile);
        } else {
            Toast.makeText(this, R.string.profile_not_found, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated Home posts the stopwatch again from updateView while connected.
        handler.removeCallbacks(runnable);
        // Closes the data source opened in onCreate.
        dataSource.close();
        // Unbinds only while a service reference is held.
        if (mService != null) {
            unbindService(mServiceConnection);
        }
    }

    public static class VpnNotSupportedError extends DialogFragment {
        /**
         * Bundle key for the string resource shown as the dialog's message.
         */
        static final String ERROR_MESSAGE_ID = "org.strongswan.android.VpnNotSupportedError.MessageId";

        /**
         * Show a message indicating that VPN is not supported on this device. It
         * is displayed on top of the Activity passed in as first parameter.
         *
         * @param activity  Activity on which to show this dialog
         * @param ressource String resource to show in the dialog
         */
        public static void showWithMessage(Activity activity, int ressource) {
            Bundle args = new Bundle();
            args.putInt(ERROR_MESSAGE_ID, ressource);
            DialogFragment dialog = new VpnNotSupportedError();
            dialog.setArguments(args);
            dialog.show(activity.getFragmentManager(), DIALOG_TAG);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            int messageId = args.getInt(ERROR_MESSAGE_ID);

            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.vpn_not_supported_title)
                    .setMessage(messageId)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
    }

    public static class LoginDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle profileInfo = getArguments();

            // The username field is filled from the bundle; only the password is read back.
            View view = getActivity().getLayoutInflater().inflate(R.layout.vpn_login_dialog, null);
            ((EditText) view.findViewById(R.id.username)).setText(profileInfo.getString(VpnProfileDataSource.KEY_USERNAME));
            final EditText password = view.findViewById(R.id.password);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            builder.setTitle(getString(R.string.login_title));
            builder.setPositiveButton(R.string.login_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    // The entered password is trimmed before being stored; an empty entry stays an
                    // empty string rather than null, so consent is requested without asking again.
                    profileInfo.putString(VpnProfileDataSource.KEY_PASSWORD, password.getText().toString().trim());
                    activity.prepareVpnService(profileInfo);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    LoginDialog.this.dismiss();
                }
            });
            return builder.create();
        }
    }

    /**
     * This asks before replacing or restarting an active connection, or, with PROFILE_DISCONNECT,
     * before disconnecting it. The title is formatted with PROFILE_NAME, and confirming re-enters
     * startVpnProfile(Bundle), which does not ask again, or disconnects and closes the screen.
     */
    public static class ConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            int iconRes;
            int titleRes;
            int messageRes;
            int buttonRes;

            // The disconnect flag is checked first, then reconnect; any other case is the "replace
            // active connection" wording.
            if (args.getBoolean(PROFILE_DISCONNECT)) {
                iconRes = android.R.drawable.ic_dialog_alert;
                titleRes = R.string.disconnect_question;
                messageRes = R.string.disconnects_active_connection;
                buttonRes = R.string.disconnect;
            } else if (args.getBoolean(PROFILE_RECONNECT)) {
                iconRes = android.R.drawable.ic_dialog_info;
                titleRes = R.string.vpn_connected;
                messageRes = R.string.vpn_profile_connected;
                buttonRes = R.string.reconnect;
            } else {
                iconRes = android.R.drawable.ic_dialog_alert;
                titleRes = R.string.connect_profile_question;
                messageRes = R.string.replaces_active_connection;
                buttonRes = R.string.connect;
            }
            return new AlertDialog.Builder(getActivity())
                    .setIcon(iconRes)
                    .setTitle(String.format(this.getString(titleRes), args.getString(PROFILE_NAME)))
                    .setMessage(messageRes)
                    .setPositiveButton(buttonRes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            HomeActivity activity = (HomeActivity) ConfirmationDialog.this.getActivity();
                            if (args.getBoolean(PROFILE_DISCONNECT)) {
                                // Disconnect confirmation stops the service and closes the screen;
                                // other confirmations restart through startVpnProfile(Bundle).
                                activity.mService.disconnect();
                                activity.finish();
                                return;
                            }
                            activity.startVpnProfile(args);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ConfirmationDialog.this.dismiss();
                        }
                    })
                    .create();
        }
    }

    private class LoadCertificatesTask extends AsyncTask<Void, Void, TrustedCertificateManager> {
        @Override
        protected void onPreExecute() {
            // Shows the window's indeterminate progress indicator while certificates load.
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected TrustedCertificateManager doInBackground(Void... params) {
            // Loading the certificate manager does blocking I/O, which is why it runs in
            // doInBackground.
            TrustedCertificateManager certman = TrustedCertificateManager.getInstance().load();
            // Only certificates from the LOCAL source count; others are not considered.
            Hashtable<String, X509Certificate> certHash = certman.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
            ArrayList<TrustedCertificateEntry> trustedList = new ArrayList<TrustedCertificateEntry>();
            for (Map.Entry<String, X509Certificate> item : certHash.entrySet()) {
                TrustedCertificateEntry entry = new TrustedCertificateEntry(item.getKey(), item.getValue());
                trustedList.add(entry);
            }
            Log.v("size", "" + trustedList.size());
            if (trustedList.size() == 0) {
                // no local CA yet: import the bundled one and reload
                if (importCertificate()) {
                    certman = TrustedCertificateManager.getInstance().load();
                    certHash = certman.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
                    trustedList.clear();
                    for (Map.Entry<String, X509Certificate> item : certHash.entrySet()) {
                        TrustedCertificateEntry entry = new TrustedCertificateEntry(item.getKey(), item.getValue());
                        trustedList.add(entry);
                    }
                    Log.v("size", "" + trustedList.size());
                    if (trustedList.size() != 0) {
                        // The first entry after the reload is used; which one is first depends on
                        // the Hashtable's iteration order.
                        caCertificate = trustedList.get(0);
                    }
                }
            } else {
                // With several local CAs, the first in Hashtable iteration order is chosen.
                caCertificate = trustedList.get(0);
            }
            return certman;
        }

        @Override
        protected void onPostExecute(TrustedCertificateManager certman) {
            // certificateManager is set on the UI thread, while caCertificate was already set on
            // the background thread.
            certificateManager = certman;
            setProgressBarIndeterminateVisibility(false);
        }
    }

    public class ProgressBarAnimation extends Animation {
        private CircularProgressIndicator progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(CircularProgressIndicator progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Maps the interpolated time linearly between from and to; with from 0 and to 2000, a
            // time of 0.25 gives 500.
            final float value = from + (to - from) * interpolatedTime;
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // The int cast truncates, so 499.8 shows as 499.
                    progressBar.setCurrentProgress((int) value);
                }
            });
        }
    }

    public Runnable runnable = new Runnable() {
        public void run() {
            // Counts from the session's start time using uptimeMillis, the same clock updateView
            // used to record that start.
            MillisecondTime = SystemClock.uptimeMillis() - sm.getStartTime();
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            // For example, UpdateTime 3725000 gives Seconds 3725, Minutes 62 and Hours 1. After
            // the two modulo steps the display reads 01:02:05.
            Hours = Minutes / 60;
            Seconds = Seconds % 60;
            Minutes = Minutes % 60;
            tvStopwatch.setText(String.format("%02d", Hours) + ":"
                    + String.format("%02d", Minutes) + ":"
                    + String.format("%02d", Seconds));
            // Reposting with zero delay runs the update again on every pass of the main looper
            // until removeCallbacks stops it.
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Shows the subscribe prompt with a custom layout; both buttons dismiss the dialog that
     * builder.show returned, and subscribe also opens the upgrade screen.
     */
    private void showPremiumAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.dialog_premium, null);
        builder.setView(layout);
        View vdone = layout.findViewById(R.id.ll_subscribe);
        View vclose = layout.findViewById(R.id.iv_close);

        final Dialog show = builder.show();

        vdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                Intent newIntent = new Intent(getApplicationContext(), UpgradeActivity.class);
                startActivity(newIntent);
            }
        });

        vclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * A missing active network counts as offline; a network that is still connecting counts as
     * online.
     */
    private boolean internetCheck() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the subscription flag on every resume, so a purchase made on another screen
        // counts at the next connect.
        checkSubsPlanStatus();
        Log.v("starttime", "" + sm.getStartTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("starttime", "" + sm.getStartTime());
    }


    private void checkPremium() {
        // Upgrade entries stay visible for a "trialing" plan or an expired one and are hidden
        // otherwise; getPlanStatus must not return null here.
        if (sm.getPlanStatus().equals("trialing") || sm.isExpirePlan()) {
        } else {
            findViewById(R.id.ll_upgrade).setVisibility(View.GONE);
            leftMenu.findViewById(R.id.ll_uppremium).setVisibility(View.GONE);
        }
    }

    private void checkPremiumAlert() {
        // Shows the premium prompt only when the plan has expired.
        if (sm.isExpirePlan()) {
            showPremiumAlert();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open menu first. Otherwise the first press arms exit and shows a hint,
        // and a second press within 2000 ms exits.
        if(resideMenu.isOpened()){
            resideMenu.closeMenu();
        }else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(getApplicationContext(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Disarms the exit so a later single press only shows the hint again.
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Filled by getServerList; positions line up with carousel pages, dots and the indexes passed
     * to updateAdapter.
     */
    private ArrayList<Server> serverArrayList = new ArrayList<>();
    /**
     * The selected server, set by the random pick, a tile tap, the gateway match in updateView or
     * the 123 result; setupProfle does nothing while it is null.
     */
    private Server server;



    private void initCountryList() {


        viewpagerTop = findViewById(R.id.viewpagerTop);

        // Without clipping, neighbouring pages show beside the current one for the carousel look.
        viewpagerTop.setClipChildren(false);

        viewpagerTop.setPageMargin(15);

        // Keeps three pages on each side alive, so the transformer can style neighbours without
        // recreating them.
        viewpagerTop.setOffscreenPageLimit(3);
        viewpagerTop.setPageTransformer(false, new CarouselEffectTransformer(HomeActivity.this));

        viewpagerTop.addOnPageChangeListener(this);

        // The carousel opens on the third server and highlights it with bg "1"; the list must hold
        // at least three entries for this index.
        serverArrayList.get(2).setBg("1");


        updateAdapter(2);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Guards against the selection event that updateAdapter's own setCurrentItem produces; that
     * event clears the flag, and later user swipes move the highlight.
     */
    boolean isPageUpdate = false;

    @Override
    public void onPageSelected(int position) {
        Log.v("page", position + "");
        Log.v("page", isPageUpdate + " onPageSelected ");
        // A user swipe clears every highlight, sets it on the selected server and rebuilds the
        // adapter, which arms the guard again.
        if (isPageUpdate) {
            for (Server item : serverArrayList) {
                item.setBg("0");
            }
            Log.v("page", position + "");
            serverArrayList.get(position).setBg("1");
            updateAdapter(position);
        }else {
            isPageUpdate = true;
        }

        // Dots are rebuilt and the phone vibrates on every selection, including the one caused by
        // updateAdapter.
        addDotsIndicator(position);
        playVibrate();
    }

    private void updateAdapter(int position) {
        // A new adapter is built on each call so tile status and highlight changes in the Server
        // objects are redrawn.
        adapter = new MyPagerAdapter(serverArrayList,this, 1);

        Animation an = new AlphaAnimation(0f, 1);
        an.setInterpolator(new DecelerateInterpolator());
        an.setDuration(700);
        // Fades the carousel in over 700 ms while the new adapter is attached.
        viewpagerTop.startAnimation(an);
        viewpagerTop.setAdapter(adapter);

        isPageUpdate = false;
        Log.v("page", isPageUpdate + " updateAdapter ");
        // setCurrentItem(0) on a new adapter does not change the page, so no selection event would
        // arrive; the guard is disarmed directly instead.
        if(position==0){
            isPageUpdate = true;
        }
        viewpagerTop.setCurrentItem(position);

        adapter.setOnItemClickListner(new MyPagerAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(final Server item) {
                // Tapping the connected server disconnects. Tapping another one disconnects and
                // then, after 200 ms, starts the new server for subscribers or opens the upgrade
                // screen for others.
                if(sm.isVPNConnected()){
                    // The connected server is recognised by IP, not by object identity.
                    if(server != null && server.getServerIP().equals(item.getServerIP())){
                        stopIPsec();
                    }else {
                        // The random flag makes the DISABLED update from this disconnect skip the
                        // tile reset and carousel rebuild; updateView clears it, so the new
                        // connection updates its tile.
                        sm.setVPNIsRandom(true);
                        stopIPsec();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (sm.isSubsActivated()) {
                                    server = item;
                                    // All tile statuses are cleared before connecting, so only the
                                    // new server will show a status.
                                    for (Server item1 : serverArrayList) {
                                        item1.setConnected(0);
                                    }
                                    loadCertificate();
                                    playVibrate();
                                } else {
                                    Intent newIntent = new Intent(HomeActivity.this, UpgradeActivity.class);
                                    startActivity(newIntent);
                                }
                            }
                        } ,200);

                    }
                }else {
                    // When not connected, a subscriber's tap selects the server and connects once
                    // the CA certificate is available.
                    if (sm.isSubsActivated()) {
                        server = item;
                        for (Server item1 : serverArrayList) {
                            item1.setConnected(0);
                        }
                        loadCertificate();
                        playVibrate();
                    } else {
                        Intent newIntent = new Intent(HomeActivity.this, UpgradeActivity.class);
                        startActivity(newIntent);
                    }
                }


            }
        });
    }


    private void getServerList() {
        try {

            String text = loadJSONFromAsset("servers.json");

            JSONObject jsonObject = new JSONObject(text);
            // A missing status reads as 0, so anything but 1 shows the file's message instead of
            // servers.
            int status = jsonObject.optInt("status");
            if(status == 1){
                JSONArray serversArray = jsonObject.optJSONArray("servers");

                // Cleared before refilling, so repeated loads do not duplicate servers.
                serverArrayList.clear();
                for (int k = 0; k < serversArray.length(); k++) {
                    JSONObject serverObj = serversArray.getJSONObject(k);
                    Server item = new Server();

                    // optString turns each missing field into an empty string; setupProfle then
                    // treats an empty name as its IP and an empty password as absent.
                    item.setServerName(serverObj.optString("name"));
                    item.setServerIP(serverObj.optString("ip"));
                    item.setFlag(serverObj.optString("flag"));
                    item.setUserName(serverObj.optString("un"));
                    item.setPass(serverObj.optString("ps"));
                    item.setBg("0");

                    serverArrayList.add(item);
                }
                // The carousel is built only after a successful load.
                initCountryList();
            }else {
                Toast.makeText(getApplicationContext(),jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; an I/O
     * failure returns null.
     */
    private String loadJSONFromAsset(String jsonFileName) {
        String jsonString = null;
        try {
            InputStream is = getAssets().open(jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            jsonString = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return jsonString;
    }

    private void checkSubsPlanStatus() {

        // Same entitlement check as restore, but silent; on error the stored flag keeps its
        // previous value.
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@androidx.annotation.NonNull PurchaserInfo purchaserInfo) {

                Log.v("Revenucat", purchaserInfo.toString());
                boolean isActive = false;
                for (Map.Entry<String, EntitlementInfo> entry : purchaserInfo.getEntitlements().getAll().entrySet()) {
                    if(entry.getValue().isActive()){
                        isActive = true;
                    }
                }

                if (!isActive) {
                    new SessionManager(getApplicationContext()).setSubsActivated(false);
                } else {
                    new SessionManager(getApplicationContext()).setSubsActivated(true);
                }
            }

            @Override
            public void onError(@androidx.annotation.NonNull PurchasesError purchasesError) {

            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
