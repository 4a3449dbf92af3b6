/*
 * Supplies ViewPager pages, one per Server, each inflated from item_vpn and added to the container
 * directly. A server whose getBg is "0" gets the side background, any other value the center
 * background, and the connect button's label and background follow the connection state 0, 1 or 2.
 * Flags are loaded by Glide from getFlagId, and button taps report the page's Server to the
 * listener set through setOnItemClickListner. Pages are rebuilt rather than reused whenever the
 * data set is reported changed.
 */
package com.sec.vpn;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sec.vpn.vpn.Server;

import elroi.com.elroi.R;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<Server> mDataset;
    public OnItemClickListner onItemClickListner;
    private final AssetManager assetManager;
    int adapterType;
    private Context context;

    public MyPagerAdapter(ArrayList<Server> myDataset, Context context, int adapterType) {
        mDataset = myDataset;
        assetManager = context.getAssets();
        this.context = context;
        this.adapterType = adapterType;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_vpn, container, false);
        LinearLayout fl_BG = v.findViewById(R.id.root_container);
        TextView title = v.findViewById(R.id.tv_country_name);
        TextView tvConnect = v.findViewById(R.id.tv_connect);
        ImageView flag = v.findViewById(R.id.iv_flag);
        // Side pages ("0") use ch_btnconnectun for the Connect state while center pages use
        // ch_btnconnect; Connecting and Connected look the same in both.
        if (mDataset.get(position).getBg().equals("0")) {
            v.setTag("0");
            fl_BG.setBackgroundResource(R.drawable.ch_side_bg);
            if (mDataset.get(position).getConnected() == 2) {
                tvConnect.setText("Connected");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnected);

            } else if (mDataset.get(position).getConnected() == 0) {
                tvConnect.setText("Connect");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnectun);
            } else if (mDataset.get(position).getConnected() == 1) {
                tvConnect.setText("Connecting...");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnect);

            }
        } else {
            v.setTag("0");
            fl_BG.setBackgroundResource(R.drawable.ch_center_bg);
            if (mDataset.get(position).getConnected() == 2) {
                tvConnect.setText("Connected");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnected);

            } else if (mDataset.get(position).getConnected() == 0) {
                tvConnect.setText("Connect");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnect);
            } else if (mDataset.get(position).getConnected() == 1) {
                tvConnect.setText("Connecting...");

                tvConnect.setTextColor(Color.parseColor("#ffffff"));
                tvConnect.setBackgroundResource(R.drawable.ch_btnconnect);

            }
        }
        // Any exception while starting the Glide load is logged and the page is still returned
        // without a flag.
        try {

            Glide.with(context).load(mDataset.get(position).getFlagId()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(flag);

        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        title.setText(mDataset.get(position).getServerName());
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is fixed when the page is built; the Server is looked up from the list
                // at tap time.
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClick(mDataset.get(position));
                }
            }
        });
        // The page must be added to the container here; ViewPager only keeps the returned object,
        // which destroyItem later removes.
        container.addView(v);
        return v;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because each page's key object is its own view.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager every existing page is stale on notifyDataSetChanged, so
        // all are destroyed and reinstantiated and a changed connection state is redrawn.
        return POSITION_NONE;
    }

    public interface OnItemClickListner {
        void onItemClick(Server server);
    }
}
