/*
 * Lists the people stored on the device in a RecyclerView and filters them by a search key. Data
 * flows from EGSPersonViewModel's device-people LiveData into the adapter, and each emission
 * replaces the whole list. The OperateState LiveData is passed to the adapter to change its mode.
 * Adapter callbacks write a state, and for details a person code, into the view model before
 * navigating. Views are bound in onCreateView, but the view model exists only after
 * onDataLazyLoad, which also runs the first query.
 */
package com.dalradex.egsapp.modules.person.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;
import com.dalradex.egsapp.modules.person.adapters.PersonInfoAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentPersonList extends EGSBaseFragment {

    private EditText mEtPersonSearch;
    private RecyclerView mRvPersonList;
    private FloatingActionButton mFabTop;
    private EGSPersonViewModel mPersonViewModel;
    /**
     * This list object is handed to the adapter when the field is initialised. After that the
     * adapter's clear and addAll change the contents.
     */
    private List<PersonSimpleInfo> mPersonInfos = new ArrayList<>();
    private PersonInfoAdapter mInfoAdapter = new PersonInfoAdapter(mPersonInfos);
    /**
     * Stays null until the first search, so the first query passes a null key.
     */
    private String currentKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egs_fragment_person_list, container, false);
        initView(rootView);
        return rootView;
    }

    public FragmentPersonList getInstance() {
        return new FragmentPersonList();
    }


    @Override
    public void onDataLazyLoad() {
        // Glide requests are tied to this fragment's lifecycle, so image loads stop with it.
        mInfoAdapter.setManager(Glide.with(this));
        mPersonViewModel = createViewModel(EGSPersonViewModel.class);
        // Each emission is a full snapshot: clear, refill and rebind everything, with no per-item
        // diffing.
        mPersonViewModel.subscribeDevicePeople().observe(getLifecycleOwner(), new Observer<List<PersonSimpleInfo>>() {
            @Override
            public void onChanged(List<PersonSimpleInfo> simpleInfos) {
                mInfoAdapter.clear();
                mInfoAdapter.addAll(simpleInfos);
                mInfoAdapter.notifyDataSetChanged();
            }
        });
        mPersonViewModel.subscribeState().observe(getLifecycleOwner(), new Observer<EGSConst.OperateState>() {
            @Override
            public void onChanged(EGSConst.OperateState operateState) {
                mInfoAdapter.changeState(operateState);
            }
        });
        // The adapter's mode is reset to null before the first query, whatever state was left over
        // from an earlier screen.
        mInfoAdapter.changeState(null);
        refresh();
    }

    private void initView(View rootView) {
        mEtPersonSearch = rootView.findViewById(R.id.et_person_search);
        mRvPersonList = rootView.findViewById(R.id.rv_person_list);
        mRvPersonList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPersonList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvPersonList.setAdapter(mInfoAdapter);
        // The callbacks capture rootView for navigation, so they depend on the view created in
        // onCreateView.
        mInfoAdapter.setOperateListener(new PersonInfoAdapter.PersonOperateListener() {
            @Override
            public void onPersonAdd() {
                // Adding from the list always means a person, never a visitor, unlike the type
                // dialog on the add screen.
                mPersonViewModel.setState(EGSConst.OperateState.PERSON_DEVICE_ADD);
                Navigation.findNavController(rootView).navigate(R.id.action_personAdd);
            }

            @Override
            public void onPersonDetail(PersonSimpleInfo simpleInfo) {
                // The code is stored before the state and the navigation. A PERSON opens a person
                // detail and a VISITOR a visitor detail. Any other type leaves the previous state
                // in place but still navigates.
                mPersonViewModel.setPersonCode(simpleInfo.getPersonCode());
                if (simpleInfo.getPersonType() == EGSConst.PersonType.PERSON) {
                    mPersonViewModel.setState(EGSConst.OperateState.PERSON_DEVICE_DETAIL);
                } else if (simpleInfo.getPersonType() == EGSConst.PersonType.VISITOR) {
                    mPersonViewModel.setState(EGSConst.OperateState.VISITOR_DEVICE_DETAIL);
                }
                Navigation.findNavController(rootView).navigate(R.id.action_personInfo);
            }

            @Override
            public void onPersonSelect() {
                // Only the state changes here. The screen does not navigate.
                mPersonViewModel.setState(EGSConst.OperateState.PERSON_DEVICE_SELECT);
            }
        });
        mEtPersonSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action runs a search. Other actions return false, so default
                // keyboard handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击了搜索
                    currentKey = v.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void refresh() {
        // This needs onDataLazyLoad to have run first, since mPersonViewModel is only assigned
        // there.
        mPersonViewModel.queryDevicePeople(currentKey);
    }
}
