/*
 * Scales and fades each page of a ViewPager by how far its left edge sits from the pager's padded
 * left edge, measured in page widths.
 */
package com.sec.vpn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel look for Home's server pager: the centred page is full size and opaque, pages beside
 * it shrink and fade with their distance from the centre.
 */
public class CarouselEffectTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    public CarouselEffectTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        // The pager has side padding, so the offset is measured from its padded left edge.
        int width = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // Before the pager is measured the width is 0, so the position ViewPager passed in is
        // kept.
        if (width > 0) {
            // e.g. with padding 60 and 600 px of content, a page at left 660 with scroll 0 gives
            // (660 - 0 - 60) / 600 = 1.
            position = (float) (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / width;
        }
        // Clamping at 1 keeps pages further off at the minimum scale and alpha; e.g. distance 0.5
        // gives scale 0.9 and alpha 0.75.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
