package com.dalradex.egsapp.base;

import android.util.Log;

import com.dalradex.egsapp.ext.GlobalManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.xujichang.xbase.net.wrapper.IWrapper;

public abstract class EGSBaseObserver<W extends IWrapper> implements Observer<W> {
  private static final String TAG = "EGSBaseObserver";
  private EGSBaseViewModel mViewModel;
  private int mFlag;
  private W wrapper;

  public EGSBaseObserver(EGSBaseViewModel viewModel) {
    // Flag -1 means no flag.
    this(viewModel, -1);
  }

  public EGSBaseObserver(EGSBaseViewModel viewModel, int flag) {
    mViewModel = viewModel;
    mFlag = flag;
  }

  @Override
  public void onSubscribe(Disposable d) {
    // Loading is keyed by this observer, and onComplete stops it with the same key.
    GlobalManager.showLoading(this, "请稍等...");
  }

  @Override
  public void onNext(W wrapper) {
    this.wrapper = wrapper;
    Log.i(TAG, "onNext: ");
    //empty data and not succeed operator
    if (wrapper.get_Data() == null && !onNullData(wrapper)) {
      mViewModel.setCustomStatus(wrapper);
      return;
    }
    //has data but not been handle
    if (!onLoadData(wrapper)) {
      // Unhandled data is reported to the view model, which also shows a toast.
      mViewModel.setCustomStatus(wrapper);
    }
  }

  /**
   * check flag to handle normal data.
   *
   * @param wrapper data
   * @return true: has handle
   */
  protected abstract boolean onLoadData(W wrapper);

  /**
   * check flag to handle empty data.
   *
   * @param wrapper data
   * @return true: has handle
   */
  protected boolean onNullData(W wrapper) {
    return true;
  }

  @Override
  public void onError(Throwable e) {
    Log.i(TAG, "onError: " + e.getMessage());
    // RxJava never calls onComplete after onError, so this call is the only place the loading
    // stops on failure.
    onComplete();
    GlobalManager.displayError(e);
  }

  @Override
  public void onComplete() {
    GlobalManager.stopLoading(this);
  }

  public boolean isOk() {
    // False until a wrapper with code 200 has arrived through onNext.
    return wrapper != null && wrapper.get_Code() == EGSConst.Status.SUCCESS;
  }
}
