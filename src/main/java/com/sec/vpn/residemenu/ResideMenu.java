/*
 * Layers a full-size background image, the left menu and, once attached, the activity's content on
 * top. openMenu fades the menu in and shrinks the content around a pivot to the right; closeMenu
 * scales the content back and hides the menu when its fade ends. attachToActivity must run before
 * either, since both animate the content view it stores.
 */
package com.sec.vpn.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Side menu that sits behind the activity's content: opening it shrinks the content towards the
 * right and shows the menu on the left. Swipe gestures are not implemented; the menu opens and
 * closes through openMenu and closeMenu only.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    private static final int DURATION = 250;

    private final ImageView imageBackground;
    private final View leftMenuView;
    private View viewActivity;
    private float scaleValue = 0.5f;
    private boolean shadowVisible;
    private boolean opened;

    /**
     * @param leftMenuLayout  layout of the menu on the left
     * @param rightMenuLayout -1: there is no right menu
     */
    public ResideMenu(Context context, int leftMenuLayout, int rightMenuLayout) {
        // Children are added in drawing order: the background first, then the menu, hidden until
        // openMenu, and later the content above both.
        super(context);
        imageBackground = new ImageView(context);
        imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftMenuView = LayoutInflater.from(context).inflate(leftMenuLayout, this, false);
        leftMenuView.setVisibility(GONE);
        addView(leftMenuView);
    }

    /**
     * Moves the activity's content into this menu, above the background and the menu.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is the activity's content; it must leave the decor before
        // it is added here, as a view can have only one parent.
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        viewDecor.addView(this, 0);
    }

    public void setBackground(int imageResource) {
        imageBackground.setImageResource(imageResource);
    }

    public void setShadowVisible(boolean isVisible) {
        shadowVisible = isVisible;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    public void setSwipeDirectionDisable(int direction) {
        // There is no swipe gesture to disable.
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        opened = true;
        leftMenuView.setVisibility(VISIBLE);
        // After a close has left alpha at 0, this fades the menu back in.
        leftMenuView.animate().alpha(1f).setDuration(DURATION);
        // The pivot right of the screen leaves the left part free for the menu.
        viewActivity.setPivotX(viewActivity.getWidth() * 1.4f);
        // With the pivot at 1.4 widths the content moves right as it shrinks: at width 720 and
        // scale 0.5 its left edge lands at 1008 - 504 = 504 px, leaving the left 504 px for the
        // menu.
        viewActivity.setPivotY(viewActivity.getHeight() / 2f);
        if (shadowVisible) {
            // The 16 dp elevation casts a shadow from the content's rectangular bounds, and is set
            // only after setShadowVisible(true).
            viewActivity.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            viewActivity.setElevation(16 * getResources().getDisplayMetrics().density);
        }
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(DURATION);
    }

    public void closeMenu() {
        opened = false;
        viewActivity.setElevation(0);
        viewActivity.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
        leftMenuView.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // openMenu may run during the fade; checking opened keeps this late end action
                // from hiding a menu that was just reopened.
                if (!opened) {
                    leftMenuView.setVisibility(GONE);
                }
            }
        });
    }
}
