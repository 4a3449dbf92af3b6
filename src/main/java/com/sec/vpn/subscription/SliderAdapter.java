/*
 * Supplies the onboarding pager with three slides, each built from an image resource, a heading
 * and a description taken from the same index of three parallel arrays. The ViewPager calls
 * instantiateItem to inflate one page, fill it and attach it to the container, and calls
 * destroyItem to detach it again. The inflated view itself serves as the key object for each page.
 */
package com.sec.vpn.subscription;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import elroi.com.elroi.R;

public class SliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    public int [] slideImages=
            {
                    R.drawable.ch_intro_three,
                    R.drawable.ch_intro_one,
                    R.drawable.ch_intro_two
            };

    public String [] slideHeadings=
            {
                    "SECURE, PRIVATE, NO BARRIERS",
                    "SECURE AND PROTECT YOUR ONLINE DATA",
                    "POWERED BY FASTEST SERVERS"
            };

    public String [] slideDescriptions=
            {
                    "Secure your Internet connection. Access favourite web sites from abroad with easy to use SecVPN",
                    "We protect your personal and business data with unbreakable military-grade encryption VPN tunnel",
                    "We optimise our powerful 1+ Gbps VPN servers for streaming, gaming and downloading"
            };

    @Override
    public int getCount() {
        // The count comes from the headings array alone, so the image and description arrays need
        // at least as many entries or instantiateItem fails on the extra index.
        return slideHeadings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object is the view returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // The inflater is looked up from the stored context each time a page is created, and the
        // field is overwritten each time.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so that the view can be added to the container explicitly below
        // and then returned as the page key.
        View view=layoutInflater.inflate(R.layout.item_onboarding,container,false);
        ImageView imageIcon=view.findViewById(R.id.iv_image_icon);
        TextView textHeading=view.findViewById(R.id.tv_heading);
        TextView textDes=view.findViewById(R.id.tv_des);

        // Glide loads the drawable resource into the image view, and the text fields are filled
        // directly from the arrays at the same index.
        Glide.with(context).load(slideImages[i]).into(imageIcon);
        textHeading.setText(slideHeadings[i]);
        textDes.setText(slideDescriptions[i]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the view returned by instantiateItem, so the cast always matches
        // what was added.
        container.removeView((View) object);
    }
}
