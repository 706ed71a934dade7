// Stand-in for the Alerter library, written for this project from its callers: a banner with a
// title and an optional spinner laid over the top of the activity's decor view; it removes itself
// after the duration, and hide() removes the one showing.
package com.tapadoo.alerter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Alerter {
    private static FrameLayout sCurrent;

    private final Activity mActivity;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final ProgressBar mProgress;
    private long mDuration = 3000;
    private boolean mBlockOutside;

    private Alerter(Activity activity) {
        mActivity = activity;
        mBar = new LinearLayout(activity);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        mBar.setPadding(pad, pad * 2, pad, pad);
        mTitle = new TextView(activity);
        mTitle.setTextColor(Color.WHITE);
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mProgress = new ProgressBar(activity);
        mProgress.setVisibility(ProgressBar.GONE);
        mBar.addView(mProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static void hide() {
        if (sCurrent != null && sCurrent.getParent() != null) {
            ((ViewGroup) sCurrent.getParent()).removeView(sCurrent);
        }
        sCurrent = null;
    }

    public Alerter setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public Alerter enableProgress(boolean enable) {
        mProgress.setVisibility(enable ? ProgressBar.VISIBLE : ProgressBar.GONE);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        mDuration = milliseconds;
        return this;
    }

    public Alerter disableOutsideTouch() {
        mBlockOutside = true;
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        mBar.setBackgroundColor(color);
        return this;
    }

    public Alerter setProgressColorInt(int color) {
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public void show() {
        hide();
        final FrameLayout holder = new FrameLayout(mActivity);
        // Blocking outside touches: the holder fills the screen and eats the touches.
        holder.setClickable(mBlockOutside);
        // The banner appears and disappears at once with no animation in this stub, while the
        // Alerter library slides it in from the top and back out.
        holder.addView(mBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ((ViewGroup) mActivity.getWindow().getDecorView())
                .addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mBlockOutside ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        sCurrent = holder;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sCurrent == holder) hide();
            }
        }, mDuration);
    }
}
