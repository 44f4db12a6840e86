/*
 * Base screen class that adds intent shortcuts, a login check, title-bar styling, and ViewModel
 * creation bound to this activity's lifecycle. Subclasses call these helpers, and the title
 * override changes how several tab titles are shown.
 */
package com.dalradex.egsapp.base;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.ext.ExtBaseActivity;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;

public abstract class EGSBaseActivity extends ExtBaseActivity {

  /**
   * Each map entry is copied as a string extra; a null or empty map starts the target with no
   * extras.
   */
  protected void toActivityWithData(Class<? extends Activity> aimClazz, Map<String, String> params) {
    Intent intent = new Intent(getContext(), aimClazz);
    if (params != null && !params.isEmpty()) {
      for (Map.Entry<String, String> entry : params
          .entrySet()) {
        intent.putExtra(entry.getKey(), entry.getValue());
      }
    }
    startActivity(intent);
  }

  protected void toActivity(Class<? extends Activity> aimClazz) {
    Intent intent = new Intent(getContext(), aimClazz);
    startActivity(intent);
  }

  protected boolean isLogin() {
    return EGSGlobalUtil.isUserLogin();
  }

  @Override
  protected void setCenterActionBarTitles(ArrayList<String> titles,
      TabLayout.OnTabSelectedListener listener) {
    // Two or more titles hide the action bar entirely; zero, one or null titles show it and go to
    // the parent handler.
    if (titles != null && titles.size() > 1) {
      hideActionBar();
    } else {
      hideActionBar(false);
      super.setCenterActionBarTitles(titles, listener);
    }
  }

  /**
   * 设置ActionBar为主题色背景、白色文字
   *
   * @param title 标题
   */
  protected void initWhiteActionBar(String title) {
    setActionBarBackground(R.color.colorPrimary);
    setTextColor(R.color.white);
    setCenterActionBarTitle(title);
    showBackArrow(R.color.white);
  }

  /**
   * The model is scoped to this activity, so repeat calls with the same class return the same
   * instance, and attachLifecycle points its lifecycle owner at this activity for autoDispose.
   */
  protected <T extends EGSBaseViewModel> T createViewModel(Class<T> clazz) {
    T model = ViewModelProviders.of(this)
        .get(clazz);
    return model.attachLifecycle(this);
  }
}
