/*
 * Entry screen with two actions: open the pool selection screen, or pick a record type in a dialog
 * and go to the new-entry form. The choice is written as an OperateState into the
 * EGSPersonViewModel scoped to the host activity before navigating. Any fragment of the same
 * activity that asks ViewModelProviders for that class gets the same instance. The view model is
 * fetched only in onDataLazyLoad, so that must have run before a dialog choice.
 */
package com.dalradex.egsapp.modules.person.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;

public class FragmentPersonAdd extends EGSBaseFragment {
    private static final String TAG = "FragmentPersonAdd";
    private EGSPersonViewModel mViewModel;
    private TextView mTvPersonSelect;
    private TextView mTvPersonAdd;

    /**
     * Instance method that builds a fresh fragment with no arguments bundle. It needs an existing
     * instance to call it.
     */
    public FragmentPersonAdd getInstance() {
        return new FragmentPersonAdd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egs_fragment_person_add, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDataLazyLoad() {
        // Scoped to the activity, not the fragment, so the state set here outlives this fragment
        // and is shared with its siblings.
        mViewModel = ViewModelProviders.of(getActivity()).get(EGSPersonViewModel.class);
    }

    private void initView(View rootView) {
        mTvPersonAdd = rootView.findViewById(R.id.tv_person_add);
        mTvPersonSelect = rootView.findViewById(R.id.tv_person_select);
        mTvPersonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTypeDialog();
            }
        });
        mTvPersonSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_select_pool_person);
            }
        });
    }

    private void showAddTypeDialog() {
        new MaterialDialog.Builder(getContext())
                .title("添加人员类型")
                .items("人员", "访客")
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Index 1 is the second item, the visitor entry. Index 0, or any other
                        // value, falls through to person add.
                        if (which == 1) {
                            mViewModel.setState(EGSConst.OperateState.VISITOR_DEVICE_ADD);
                        } else {
                            mViewModel.setState(EGSConst.OperateState.PERSON_DEVICE_ADD);
                        }
                        // The nav controller is found from the fragment's own root view, which
                        // exists while the dialog is shown over it.
                        Navigation.findNavController(getView()).navigate(R.id.action_add_newPerson);
                        return false;
                    }
                }).build().show();
    }
}
