/*
 * Shows the subscription upgrade screen: an intro slider with a dot indicator, links to the terms
 * and privacy screens, a restore button and a purchase button. On creation it logs analytics
 * events, wires the pager to SliderAdapter and requests the "weeklysubscription" offering. The
 * packages that come back are kept in availablePackages, which the purchase button later reads. A
 * restore or purchase that finds an active entitlement stores the subscribed flag through
 * SessionManager, and a completed purchase closes the screen.
 */
package com.sec.vpn.subscription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amplitude.api.Amplitude;
import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.sec.vpn.PPActivity;
import com.sec.vpn.TermsAndConActivity;
import com.sec.vpn.utils.SessionManager;

import elroi.com.elroi.R;

import java.util.List;
import java.util.Map;

public class UpgradeActivity extends AppCompatActivity {

    private static final String TAG = "UpgradeActivity";
    /**
     * Index of the most recently selected slide, updated by the page-change listener.
     */
    private int mCurrentPage;
    private LinearLayout mDotsLayout;
    private ViewPager mSlideViewPager;
    private TextView[] mDots;
    private SliderAdapter sliderAdapter;
    /**
     * Filled by the offerings callback after onCreate returns and null until then, which is why
     * makeSubs checks it before buying.
     */
    List<Package> availablePackages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Records the screen-open event in Amplitude and a matching Adjust event identified by its
        // token.
        Amplitude.getInstance().logEvent("Purchases screen open");

        AdjustEvent adjustEvent = new AdjustEvent("9pbjug");
        Adjust.trackEvent(adjustEvent);

        mSlideViewPager=findViewById(R.id.slide_viewpager);
        mDotsLayout=findViewById(R.id.dots_layout );
        sliderAdapter=new SliderAdapter(this);
        mSlideViewPager.setAdapter(sliderAdapter);

        // Draws the dots with the first slide highlighted right away, because the listener only
        // reacts to later page selections.
        addDotsIndicator(0);
        mSlideViewPager.addOnPageChangeListener(viewListener);

        findViewById(R.id.tv_termsofuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), TermsAndConActivity.class);
                startActivity(mainIntent);
            }
        });

        findViewById(R.id.tv_pp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), PPActivity.class);
                startActivity(mainIntent);
            }
        });

        findViewById(R.id.tv_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Restore fetches purchaser info through the purchases SDK, and the result arrives
               // in either onReceived or onError.
               Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                   @Override
                   public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                       Log.v("Revenucat",purchaserInfo.toString());
                       // The flag becomes true if any entitlement is active. For example,
                       // entitlements {a: inactive, b: active} give true, while an empty map
                       // leaves it false and clears the stored flag.
                       boolean isActive = false;
                       for (Map.Entry<String, EntitlementInfo> entry : purchaserInfo.getEntitlements().getAll().entrySet()) {
                           EntitlementInfo value = entry.getValue();
                           if(value.isActive()){
                               isActive = true;
                           }
                       }
                       if(!isActive){
                           new SessionManager(getApplicationContext()).setSubsActivated(false);
                           Toast.makeText(getApplicationContext(),"You don't have any active subscription.",Toast.LENGTH_SHORT).show();
                       } else {
                           new SessionManager(getApplicationContext()).setSubsActivated(true);
                           Toast.makeText(getApplicationContext(),"Subscription restore Successfully.",Toast.LENGTH_SHORT).show();
                       }
                    }

                   @Override
                   public void onError(@NonNull PurchasesError error) {
                       // An error only shows its message, and the stored subscription flag is left
                       // unchanged.
                       Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                   }
               });
            }
        });

        findViewById(R.id.ll_startfree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSubs();
            }
        });

        // Offerings load asynchronously, so a tap on the purchase button before this callback runs
        // returns without doing anything.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@androidx.annotation.NonNull Offerings offerings) {
                Log.v("Revenucat","onReceived");
                // Only the offering with this identifier is used; if it is absent,
                // availablePackages stays null.
                Offering current = offerings.get("weeklysubscription");
                if (current != null) {
                    availablePackages = offerings.get("weeklysubscription").getAvailablePackages();
                    if(availablePackages.isEmpty()){
                        Log.v("Revenucat","product empty");
                    }
                    // Each package's identifier, type, SKU and price are only logged here.
                    for (Package aPackage : availablePackages) {
                        Log.v("Revenucat","product "+aPackage.getIdentifier());
                        Log.v("Revenucat","product "+aPackage.getPackageType());
                        Log.v("Revenucat","product "+aPackage.getProduct().getSku());
                        Log.v("Revenucat","product "+aPackage.getProduct().getPrice());

                    }
                }
            }

            @Override
            public void onError(@androidx.annotation.NonNull PurchasesError error) {

            }
        });
    }

    /**
     * Buys the first package of the loaded offering and logs the start, completion and error
     * events to both analytics services.
     */
    private void makeSubs() {
        // Offerings may not have loaded yet
        if(availablePackages == null || availablePackages.isEmpty()){
            return;
        }

        Amplitude.getInstance().logEvent("Purchases start");

        AdjustEvent adjustEvent = new AdjustEvent("b63ty4");
        Adjust.trackEvent(adjustEvent);

        // Only index 0 is bought, so the order of packages in the offering decides which product
        // is purchased.
        Purchases.getSharedInstance().purchasePackage(this, availablePackages.get(0), new MakePurchaseListener() {
            @Override
            public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                Log.v("Revenucat",purchase.toString());
                Log.v("Revenucat",purchaserInfo.toString());

                Amplitude.getInstance().logEvent("Purchases Completed");

                AdjustEvent adjustEvent = new AdjustEvent("wl894j");
                Adjust.trackEvent(adjustEvent);

                // Any active entitlement sets the flag to true; unlike restore, a result with no
                // active entitlement never clears it.
                for (Map.Entry<String, EntitlementInfo> entry : purchaserInfo.getEntitlements().getAll().entrySet()) {
                    EntitlementInfo value = entry.getValue();
                    if(value.isActive()){
                        new SessionManager(getApplicationContext()).setSubsActivated(true);
                    }
                }
                // The screen closes after every completed purchase, whether or not an entitlement
                // turned out to be active.
                finish();
            }

            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                Log.v("Revenucat",error.getMessage());

                Amplitude.getInstance().logEvent("Purchases error");

                AdjustEvent adjustEvent = new AdjustEvent("s1isb1");
                Adjust.trackEvent(adjustEvent);
            }
        });
    }

    public void addDotsIndicator(int position)
    {
        // One dot per slide. A position past the last slide would throw
        // ArrayIndexOutOfBoundsException.
        mDots =new TextView[sliderAdapter.getCount()];
        // Old dots are removed so that each call rebuilds the row from scratch instead of
        // appending to it.
        mDotsLayout.removeAllViews();
        for (int i = 0; i < mDots.length; i++)
        {
            mDots[i] = new TextView(this);
            // Each dot is a bullet character rendered from an HTML entity and is grey by default.
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorDrakGray));
            mDots[i].setPadding(10,0,10,0);

            mDotsLayout.addView(mDots[i]);
        }
        if (mDots.length>0)
        {
            // The selected slide's dot is recolored blue, and the length check skips this when the
            // adapter has no slides.
            mDots[position].setTextColor(Color.parseColor("#2A89FD"));
        }
    }

    ViewPager.OnPageChangeListener viewListener= new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Selecting page i rebuilds every dot and moves the highlight to index i, so only one
            // dot is blue at a time.
            addDotsIndicator(i);
            mCurrentPage=i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
