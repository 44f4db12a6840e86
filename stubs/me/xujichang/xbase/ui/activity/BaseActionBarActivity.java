/*
 * Stand-in for the xbase library's BaseActionBarActivity (the library is not served by any
 * registry): an AppCompatActivity whose action bar shows a centred title (or title tabs), a back
 * arrow that finishes the screen and a text on the right with its own click, in the colours the
 * screen asks for. proxyClick hands clicks on with a short debounce.
 */
package me.xujichang.xbase.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public abstract class BaseActionBarActivity extends AppCompatActivity {
    private static final long CLICK_INTERVAL_MS = 300;

    private FrameLayout mBarView;
    private TextView mTitleView;
    private TextView mRightView;
    private TabLayout mTitleTabs;

    protected Context getContext() {
        return this;
    }

    protected LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Passes a click on to the listener, except one that follows the last handed-on click of
     * this view within CLICK_INTERVAL_MS.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> void proxyClick(final V view, final XOnClickListener<V> listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -CLICK_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last < CLICK_INTERVAL_MS) {
                    return;
                }
                last = now;
                listener.onClick((V) v);
            }
        });
    }

    protected void hideActionBar() {
        hideActionBar(true);
    }

    protected void hideActionBar(boolean hide) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        if (hide) {
            bar.hide();
        } else {
            bar.show();
        }
    }

    protected void setCenterActionBarTitle(String title) {
        ensureBar();
        mTitleTabs.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
    }

    protected void setCenterActionBarTitle(String title, int colorRes) {
        setCenterActionBarTitle(title);
        mTitleView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    protected void setCenterActionBarTitles(ArrayList<String> titles,
                                            TabLayout.OnTabSelectedListener listener) {
        ensureBar();
        mTitleView.setVisibility(View.GONE);
        mTitleTabs.setVisibility(View.VISIBLE);
        mTitleTabs.clearOnTabSelectedListeners();
        mTitleTabs.removeAllTabs();
        if (titles != null) {
            for (String title : titles) {
                mTitleTabs.addTab(mTitleTabs.newTab().setText(title));
            }
        }
        if (listener != null) {
            mTitleTabs.addOnTabSelectedListener(listener);
        }
    }

    protected void setActionBarBackground(int colorRes) {
        ActionBar bar = ensureBar();
        bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
    }

    protected void setTextColor(int colorRes) {
        ensureBar();
        int color = ContextCompat.getColor(this, colorRes);
        mTitleView.setTextColor(color);
        mRightView.setTextColor(color);
        mTitleTabs.setTabTextColors(color, color);
    }

    protected void showBackArrow(int colorRes) {
        ActionBar bar = ensureBar();
        bar.setDisplayHomeAsUpEnabled(true);
        Drawable arrow = ContextCompat.getDrawable(this, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (arrow != null) {
            arrow = arrow.mutate();
            arrow.setColorFilter(ContextCompat.getColor(this, colorRes), PorterDuff.Mode.SRC_ATOP);
            bar.setHomeAsUpIndicator(arrow);
        }
    }

    protected void showRightText(int textRes) {
        ensureBar();
        mRightView.setText(textRes);
        mRightView.setVisibility(View.VISIBLE);
    }

    protected void hideRightText() {
        ensureBar();
        mRightView.setVisibility(View.GONE);
    }

    protected void setRightAreaClick(XOnClickListener<View> listener) {
        ensureBar();
        proxyClick(mRightView, listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ActionBar ensureBar() {
        ActionBar bar = getSupportActionBar();
        if (mBarView == null) {
            mBarView = new FrameLayout(this);
            mTitleView = new TextView(this);
            mTitleView.setTextSize(18);
            mBarView.addView(mTitleView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mTitleTabs = new TabLayout(this);
            mTitleTabs.setVisibility(View.GONE);
            mBarView.addView(mTitleTabs, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mRightView = new TextView(this);
            mRightView.setTextSize(16);
            mRightView.setPadding(24, 0, 24, 0);
            mRightView.setGravity(Gravity.CENTER);
            mRightView.setVisibility(View.GONE);
            mBarView.addView(mRightView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(mBarView, new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return bar;
    }
}
