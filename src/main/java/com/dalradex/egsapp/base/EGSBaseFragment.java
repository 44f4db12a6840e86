/*
 * Base fragment that adds a login check and ViewModel creation shared with the host activity. It
 * also supplies empty defaults for the title listener, lazy-load and refresh hooks, which
 * subclasses may override.
 */
package com.dalradex.egsapp.base;

import androidx.lifecycle.ViewModelProviders;

import com.dalradex.egsapp.ext.BaseLazyFreagment;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.android.material.tabs.TabLayout;

public class EGSBaseFragment extends BaseLazyFreagment {
    private EGSBaseViewModel mBaseViewModel;

    /**
     * 是否已登录
     *
     * @return true：已登录
     */
    protected boolean isLogin() {
        return EGSGlobalUtil.isUserLogin();
    }

    /**
     * 创建与所属Activity共享的ViewModel，并绑定到本Fragment的生命周期
     */
    protected <T extends EGSBaseViewModel> T createViewModel(Class<T> clazz) {
        // Scoped to getActivity(), so sibling fragments asking for the same class share one
        // instance, and the last one to attach sets the owner used by autoDispose; call this only
        // while attached to an activity.
        mBaseViewModel = ViewModelProviders.of(getActivity())
                .get(clazz);
        return mBaseViewModel.attachLifecycle(this);
    }

    @Override
    public TabLayout.OnTabSelectedListener getTitleSelectedListener() {
        return null;
    }

    @Override
    public void onDataLazyLoad() {

    }

    @Override
    public void refresh() {

    }
}
