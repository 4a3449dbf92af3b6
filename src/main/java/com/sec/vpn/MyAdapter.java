/*
 * Binds a list of Server entries to item_vpn rows in a RecyclerView. Each bind loads the server's
 * flag image from the app's assets, shows the server name, and styles the connect button from the
 * connection state (0 "Connect", 1 "Connecting...", 2 "Connected"). Taps on that button are
 * passed, with the row's Server, to the single listener set through setOnItemClickListner.
 */
package com.sec.vpn;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sec.vpn.vpn.Server;

import elroi.com.elroi.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    private ArrayList<Server> mDataset;
    public OnItemClickListner onItemClickListner;
    private final AssetManager assetManager;


    /**
     * Keeps the caller's list itself rather than a copy, so the adapter reads whatever that list
     * holds at bind time.
     */
    public MyAdapter(ArrayList<Server> myDataset, Context context) {
        mDataset = myDataset;
        assetManager = context.getAssets();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vpn, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Flags are read from the assets folder flag/ under the name from getFlag;
        // try-with-resources closes the stream even when reading fails.
        try (InputStream ims = assetManager.open("flag/" + mDataset.get(position).getFlag())) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // Copies the file in chunks of up to 1024 bytes until read returns -1; a 2500-byte
            // flag takes reads of 1024, 1024 and 452.
            while ((len = ims.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            Glide.with(holder.itemView.getContext()).load(byteBuffer.toByteArray()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.flag);
        } catch (IOException ex) {
            // A missing or unreadable flag is only logged; the name and button below are still
            // bound.
            Log.e("", ex.getMessage());
        }
        holder.title.setText(mDataset.get(position).getServerName());
        // Any state other than 0, 1 or 2 leaves the button text and background as last set on this
        // recycled holder.
        if (mDataset.get(position).getConnected() == 2) {
            holder.tvConnect.setText("Connected");
            holder.tvConnect.setTextColor(Color.parseColor("#ffffff"));
            holder.tvConnect.setBackgroundResource(R.drawable.ch_btnconnected);

        } else if (mDataset.get(position).getConnected() == 0) {
            holder.tvConnect.setText("Connect");
            holder.tvConnect.setTextColor(Color.parseColor("#e6e6e6"));
            holder.tvConnect.setBackgroundResource(R.drawable.ch_btnconnect);
        } else if (mDataset.get(position).getConnected() == 1) {
            holder.tvConnect.setText("Connecting...");
            holder.tvConnect.setTextColor(Color.parseColor("#ffffff"));
            holder.tvConnect.setBackgroundResource(R.drawable.ch_btnconnecting);

        }
        holder.tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListner != null) {
                    // Uses the position captured at bind time to look up the Server when tapped.
                    onItemClickListner.onItemClick(mDataset.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public interface OnItemClickListner {
        void onItemClick(Server server);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView tvConnect;
        public ImageView flag;

        /**
         * Looks up the three child views once per holder so binding does not repeat findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_country_name);
            tvConnect = itemView.findViewById(R.id.tv_connect);
            flag = itemView.findViewById(R.id.iv_flag);
        }
    }
}
