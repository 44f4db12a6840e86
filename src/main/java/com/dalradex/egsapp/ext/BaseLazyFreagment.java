package com.dalradex.egsapp.ext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * Base of every fragment: loads its data once, the first time it is shown with its view made.
 * A fragment loads when its view is restored, before it starts (a fragment that a navigation
 * graph shows is on screen once started); a ViewPager page other than the current one has its
 * menu hidden and loads on its first onResume, which comes when it becomes the current page.
 */
public abstract class BaseLazyFreagment extends Fragment {
    private static final long CLICK_INTERVAL_MS = 300;

    private boolean mLoaded = false;

    /**
     * Loads the fragment's data; runs once per instance.
     */
    public abstract void onDataLazyLoad();

    /**
     * Loads the data again, for instance when its tab is selected a second time.
     */
    public abstract void refresh();

    public abstract TabLayout.OnTabSelectedListener getTitleSelectedListener();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (isMenuVisible()) {
            loadOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    private void loadOnce() {
        if (!mLoaded && getView() != null) {
            mLoaded = true;
            onDataLazyLoad();
        }
    }

    /**
     * The titles passed under "title" in the arguments.
     */
    protected ArrayList<String> getTitles() {
        return getArguments().getStringArrayList("title");
    }

    protected LifecycleOwner getLifecycleOwner() {
        return this;
    }

    protected Fragment getFrament() {
        return this;
    }

    /**
     * Passes a click on to the listener, except one that follows the last handed-on click of
     * this view within CLICK_INTERVAL_MS.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> void proxyClick(V view, final XOnClickListener<V> listener) {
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

    protected void toActivity(Class<? extends Activity> aimClazz) {
        startActivity(new Intent(getContext(), aimClazz));
    }

    protected void toActivityWithData(Class<? extends Activity> aimClazz, Map<String, String> params) {
        Intent intent = new Intent(getContext(), aimClazz);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }

    protected void toActivityWithStringList(Class<? extends Activity> aimClazz, Map<String, List<String>> params) {
        Intent intent = new Intent(getContext(), aimClazz);
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            intent.putStringArrayListExtra(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        startActivity(intent);
    }

    protected void operateLoading(Loading loading) {
        GlobalManager.getInstance().displayLoading(loading);
    }

    /**
     * Keeps the text field from taking the focus (and the keyboard) when the screen opens: its
     * parent takes it instead, and a touch still focuses the field.
     */
    protected void disableEditTextFocus(EditText editText) {
        View parent = (View) editText.getParent();
        parent.setFocusableInTouchMode(true);
        parent.requestFocus();
    }
}
