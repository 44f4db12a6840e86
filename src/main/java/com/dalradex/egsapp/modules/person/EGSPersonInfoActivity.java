/*
 * Shows one person's information screen and toggles it between view and edit modes from the action
 * bar. The operate state comes from the intent, defaulting to PERSON_POOL_ADD, and is pushed into
 * EGSPersonViewModel together with an optional person code. Every state the ViewModel emits
 * rebuilds the title and the right-hand button. The Edit button caches the ViewModel's info state
 * and switches to the matching edit state, and Cancel restores that cached state, so Edit must run
 * before Cancel for the restore to have a value.
 */
package com.dalradex.egsapp.modules.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class EGSPersonInfoActivity extends EGSBaseActivity {
    private static final String TAG = "EGSPersonInfoActivity";
    private EGSPersonViewModel personViewModel;
    //初始操作状态
    private EGSConst.OperateState mState = EGSConst.OperateState.PERSON_POOL_ADD;
    //信息操作状态
    private EGSConst.OperateState mCachedInfoState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String state = getIntent().getStringExtra(EGSConst.IntentFlag.PERSON_OPERATE);
        String personCode = getIntent().getStringExtra(EGSConst.IntentFlag.PERSON_CODE);
        if (!Strings.isNullOrEmpty(state)) {
            // valueOf needs the exact enum constant name, such as PERSON_POOL_DETAIL; any other
            // non-empty text throws IllegalArgumentException.
            mState = EGSConst.OperateState.valueOf(state);
        }
        personViewModel = createViewModel(EGSPersonViewModel.class);
        personViewModel.setState(mState);
        if (!Strings.isNullOrEmpty(personCode)) {
            personViewModel.setPersonCode(personCode);
        }
        personViewModel.subscribeState().observe(this, new Observer<EGSConst.OperateState>() {
            @Override
            public void onChanged(EGSConst.OperateState operateState) {
                changeActionbar(operateState);
            }
        });
        setContentView(R.layout.egs_activity_person_info);
        initActionBar();

    }

    private void changeActionbar(EGSConst.OperateState operateState) {
        // The right area is cleared first so that states not listed below, such as an add state,
        // end up with no right button.
        showRightEdit(false);
        changeTitle(operateState.getTitle());
        switch (operateState) {
            case PERSON_POOL_DETAIL:
            case VISITOR_POOL_DETAIL:
            case PERSON_DEVICE_DETAIL:
            case VISITOR_DEVICE_DETAIL:
                showRightEdit(true);
                break;
            case PERSON_POOL_EDIT:
            case VISITOR_POOL_EDIT:
            case VISITOR_DEVICE_EDIT:
            case PERSON_DEVICE_EDIT:
                showRightCancel();
                break;
            default:
                break;
        }
    }


    private void showRightCancel() {
        showRightText(R.string.text_cancel);
        setRightAreaClick(new XOnClickListener<View>() {
            @Override
            public void onClick(View parameter) {
                personViewModel.setState(mCachedInfoState);
            }
        });
    }

    private void showRightEdit(boolean visible) {
        Log.i(TAG, "showRightEdit: 显示编辑 - " + visible);
        if (visible) {
            showRightText(R.string.text_edit);
            setRightAreaClick(new XOnClickListener<View>() {
                @Override
                public void onClick(View parameter) {
                    // The state is cached before switching, because the Cancel click later
                    // restores exactly this value.
                    mCachedInfoState = personViewModel.getInfoState();
                    personViewModel.setState(adjustEditStatus());
                }
            });
        } else {
            hideRightText();
        }

    }

    private EGSConst.OperateState adjustEditStatus() {
        EGSConst.OperateState editState = null;
        // Maps each detail state to its edit state, e.g. VISITOR_DEVICE_DETAIL gives
        // VISITOR_DEVICE_EDIT, and every other state gives null; mCachedInfoState must be set
        // first, as a switch on a null enum throws NullPointerException.
        switch (mCachedInfoState) {
            case PERSON_POOL_DETAIL:
                editState = EGSConst.OperateState.PERSON_POOL_EDIT;
                break;
            case VISITOR_POOL_DETAIL:
                editState = EGSConst.OperateState.VISITOR_POOL_EDIT;
                break;
            case PERSON_DEVICE_DETAIL:
                editState = EGSConst.OperateState.PERSON_DEVICE_EDIT;
                break;
            case VISITOR_DEVICE_DETAIL:
                editState = EGSConst.OperateState.VISITOR_DEVICE_EDIT;
                break;
            default:
                break;
        }
        return editState;
    }

    private void initActionBar() {
        // Starts with an empty title; the state's own title is set later through changeTitle.
        initWhiteActionBar("");
    }


    private void changeTitle(String title) {
        setCenterActionBarTitle(title);
    }

}
