/*
 * Stand-in for the xbase library's XOnClickListener (the library is not served by any registry):
 * the click callback that BaseActionBarActivity.proxyClick hands the clicked view to.
 */
package me.xujichang.xbase.baseutils.shake;

import android.view.View;

public interface XOnClickListener<V extends View> {
    void onClick(V view);
}
