/*
 * Base ViewModel that exposes two LiveData streams, loading state and custom status, for screens
 * to observe. Every setCustomStatus overload funnels into the three-argument form. That form first
 * shows a toast or handles an expired login on the caller's thread, then posts a CustomStatus from
 * ThreadManager's single worker. attachLifecycle must be called before autoDispose, because the
 * scope provider is built from the stored owner.
 */
package com.dalradex.egsapp.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.Loading;
import com.dalradex.egsapp.ext.ThreadManager;
import com.dalradex.egsapp.utils.BroadCastUtil;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.common.base.Strings;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.xujichang.xbase.net.wrapper.IWrapper;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

public class EGSBaseViewModel extends AndroidViewModel {

  protected LifecycleOwner mOwner;
  private MutableLiveData<Loading> mLoading = new MutableLiveData<>();
  private MutableLiveData<CustomStatus> mCustomStatus = new MutableLiveData<>();

  public EGSBaseViewModel(@NonNull Application application) {
    super(application);
  }

  public MutableLiveData<Loading> subscribeLoading() {
    return mLoading;
  }

  public MutableLiveData<CustomStatus> subscribeCustomStatus() {
    return mCustomStatus;
  }

  /**
   * postValue is used because the update runs on a worker thread; LiveData delivers the value on
   * the main thread.
   */
  protected void startLoading() {
    ThreadManager.executeSingleWork(new ThreadManager.ExecuteCallBack() {
      @Override
      public void execute() {
        mLoading.postValue(Loading.START);
      }
    });
  }

  protected void stopLoading() {
    ThreadManager.executeSingleWork(new ThreadManager.ExecuteCallBack() {
      @Override
      public void execute() {
        mLoading.postValue(Loading.STOP);
      }
    });
  }

  /**
   * Every overload without a flag argument passes -1 as the flag.
   */
  protected void setCustomStatus(final int flag, final int code, final String msg) {
    dealCommonErrors(code, msg);
    ThreadManager.executeSingleWork(new ThreadManager.ExecuteCallBack() {
      @Override
      public void execute() {
        mCustomStatus.postValue(new CustomStatus(flag, code, msg));
      }
    });
  }

  private void dealCommonErrors(int code, String msg) {
    // SUCCESS shows a toast only when a message exists. Code 1010 shows a toast, clears login info
    // and sends a local login-expired broadcast. Any other code always shows "(code):msg"; for
    // example, code 500 with "busy" gives "(500):busy", and a null message shows as "null".
    switch (code) {
      case EGSConst.Status.SUCCESS:
        if (!Strings.isNullOrEmpty(msg)) {
          GlobalManager.showToast(String.format("(%s):%s", String.valueOf(code), msg));
        }
        break;
      case 1010:
        // 登录过期，重新登录
        GlobalManager.showToast(msg);
        EGSGlobalUtil.clearLogonInfo();
        BroadCastUtil.sendLocal(EGSConst.BroadCast.MESSAGE_LOGIN_OUT_TIME, getApplication());
        break;
      default:
        GlobalManager.showToast(
            String.format("(%s):%s", String.valueOf(code), msg)
        );
        break;
    }
  }

  protected void setCustomStatus(int code, String msg) {
    setCustomStatus(-1, code, msg);
  }

  protected void setCustomStatus(int flag, WrapperEntity wrapper) {
    setCustomStatus(flag, wrapper.getCode(), wrapper.getMessage());
  }

  protected void setCustomStatus(int code) {
    setCustomStatus(-1, code, null);
  }

  protected void setCustomStatus(WrapperEntity wrapper) {
    setCustomStatus(wrapper.getCode(), wrapper.getMessage());
  }

  public <T extends IWrapper> void setCustomStatus(T wrapper) {
    setCustomStatus(-1, wrapper.get_Code(), wrapper.get_Msg());
  }

  public void clearCache() {
    // setValue replaces the status right away with an empty CustomStatus and must be called on the
    // main thread.
    mCustomStatus.setValue(new CustomStatus());
  }

  @SuppressWarnings("unchecked")
  public <T extends EGSBaseViewModel> T attachLifecycle(LifecycleOwner owner) {
    mOwner = owner;
    return (T) this;
  }

  protected <F> AutoDisposeConverter<F> autoDispose() {
    return AutoDispose.autoDisposable(
        AndroidLifecycleScopeProvider.from(
            mOwner
        )
    );
  }

  private void checkEmptyList(WrapperEntity wrapper) {
    if (!(wrapper.get_Data() instanceof List)) {
      return;
    }
  }
}
