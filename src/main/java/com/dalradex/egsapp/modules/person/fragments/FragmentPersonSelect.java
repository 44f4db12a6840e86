/*
 * Lets the user pick entries from the person pool or the visitor pool and bind them to the device.
 * The selected tab sets mType, and refresh asks MainViewModel.getDatas for that pool using the
 * current search key. MainViewModel's two LiveData lists are wrapped in PoolWrapper and passed to
 * PoolPersonsAdapter, which tracks the selection. The OK button sends the selection to
 * EGSPersonViewModel.bondDevice. The screen leaves when a CustomStatus with flag BOND_DEVICE
 * arrives, or at once when nothing is selected. Leaving pops back to fragmentPersonList.
 */
package com.dalradex.egsapp.modules.person.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.PoolWrapper;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.modules.main.MainViewModel;
import com.dalradex.egsapp.modules.main.adapters.PoolPersonsAdapter;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentPerson;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class FragmentPersonSelect extends EGSBaseFragment {

    private LinearLayout mLlRvContainer;
    private EmptyRecyclerView mRvPersons;
    private TextView mTvEgsLeftText;
    private ImageView mIvEgsRightImg;
    private Guideline mGuidelineActionbar;
    private TabLayout mTabEgsTitles;
    private EditText mEtPersonSearch;
    private TextView mTvOk;
    private TextView mTvEgsRightText;

    /**
     * Both lists go to the adapter in initView and are later cleared and refilled in place, never
     * reassigned.
     */
    private List<PoolWrapper<VisitorPool>> mVisitors = new ArrayList<>();
    private List<PoolWrapper<PersonPool>> mPersons = new ArrayList<>();
    private PoolPersonsAdapter mPoolAdapter;
    private MainViewModel mMainViewModel;
    /**
     * Null until a tab listener sets it from a tab's tag.
     */
    private MainFragmentPerson.Type mType;
    private EGSPersonViewModel mPersonViewModel;
    private List<PersonSimpleInfo> mPoolPeople;
    /**
     * Null until the first search action, so the first load passes a null key.
     */
    private String currentKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egs_fragment_person_select, container, false);
        return initView(rootView);
    }

    private View initView(View rootView) {
        // The adapter is created before any view lookup so setAdapter below receives it.
        mPoolAdapter = new PoolPersonsAdapter(mPersons, mVisitors, getContext());
        mTvOk = rootView.findViewById(R.id.tv_ok);
        mTvEgsRightText = rootView.findViewById(R.id.tv_egs_right_text);
        mIvEgsRightImg = rootView.findViewById(R.id.iv_egs_right_img);
        mGuidelineActionbar = rootView.findViewById(R.id.guideline_actionbar);
        mTvEgsLeftText = rootView.findViewById(R.id.tv_egs_left_text);
        mRvPersons = rootView.findViewById(R.id.rv_persons);
        mLlRvContainer = rootView.findViewById(R.id.ll_rv_container);
        mTabEgsTitles = rootView.findViewById(R.id.tab_egs_titles);
        mEtPersonSearch = rootView.findViewById(R.id.et_person_search);

        mRvPersons.enableEmptyView();
        mRvPersons.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPersons.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvPersons.setAdapter(mPoolAdapter);
        //重置右上角过滤item
        mIvEgsRightImg.setVisibility(View.GONE);
        mTvEgsRightText.setVisibility(View.VISIBLE);

        // The listener casts each tab's tag to Type, so every tab added here needs a Type tag, or
        // a ClassCastException follows.
        mTabEgsTitles.addTab(mTabEgsTitles.newTab().setText("人员库").setTag(MainFragmentPerson.Type.PERSON));
        mTabEgsTitles.addTab(mTabEgsTitles.newTab().setText("访客库").setTag(MainFragmentPerson.Type.VISITOR));
        // TabLayout auto-selects the first tab added to an empty bar. That happens above, before
        // this listener exists, so it does not set mType.
        mTabEgsTitles.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mType = (MainFragmentPerson.Type) tab.getTag();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselection reloads too. This is the path taken by getTabAt(0).select() in
            // onDataLazyLoad, since tab 0 is already selected by then.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mType = (MainFragmentPerson.Type) tab.getTag();
                refresh();
            }
        });
        mTvEgsLeftText.setText("全选");
        proxyClick(mTvEgsLeftText, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // This only flips the adapter's select-all flag, and the full redraw shows it.
                // "取消" below clears it the same way.
                mPoolAdapter.setSelectAll(true);
                mPoolAdapter.notifyDataSetChanged();
            }
        });
        mTvEgsRightText.setText("取消");
        proxyClick(mTvEgsRightText, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                mPoolAdapter.setSelectAll(false);
                mPoolAdapter.notifyDataSetChanged();
            }
        });
        // The search reloads only the pool of the current tab, using the new key.
        mEtPersonSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击了搜索
                    currentKey = v.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
        proxyClick(mTvOk, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // With a selection, navigation waits for the status carrying flag BOND_DEVICE. With
                // none, it moves on at once.
                List poolPersons = mPoolAdapter.getSelectedPersons();
                if (poolPersons.size() > 0) {
                    // The flag passed here is the one the status observer in onDataLazyLoad waits
                    // for before navigating.
                    mPersonViewModel.bondDevice(poolPersons,EGSConst.StatusFlag.BOND_DEVICE);
                } else {
                    next();
                }
            }
        });
        // Turns on the adapter's selection mode, which getSelectedPersons reads when OK is
        // pressed.
        mPoolAdapter.enableSelect(true);
        return rootView;
    }

    @Override
    public void onDataLazyLoad() {
        // Both view models are created before the observers and before the tab select at the end.
        // That select leads to refresh, which needs mMainViewModel.
        mPersonViewModel = createViewModel(EGSPersonViewModel.class);
        mMainViewModel = createViewModel(MainViewModel.class);
        mMainViewModel.subcribeVisitors().observe(getLifecycleOwner(), new Observer<List<VisitorPool>>() {
            @Override
            public void onChanged(List<VisitorPool> visitorPools) {
                // Each list is refilled whichever tab is showing. The adapter gets the current
                // mType to decide what to redraw.
                mVisitors.clear();
                mVisitors.addAll(convertToVisitorWrapper(visitorPools));
                mPoolAdapter.notifyDataSetChanged(mType);
            }
        });
        mMainViewModel.subscribePeople().observe(getLifecycleOwner(), new Observer<List<PersonPool>>() {
            @Override
            public void onChanged(List<PersonPool> personPools) {
                mPersons.clear();
                mPersons.addAll(convertToPersonWrapper(personPools));
                mPoolAdapter.notifyDataSetChanged(mType);
            }
        });
        mPersonViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // Only flag BOND_DEVICE, the one sent with the bind request, triggers the toast
                // and navigation. Other flags are ignored.
                if (customStatus.getFlag() == EGSConst.StatusFlag.BOND_DEVICE) {
                    GlobalManager.showToast("绑定成功");
                    next();
                }
            }
        });
        // Tab 0 (persons) is already selected, so this fires onTabReselected. That sets mType to
        // PERSON and runs the first load.
        mTabEgsTitles.getTabAt(0).select();
    }

    private void next() {
        // Launched single-top, this pops the back stack down to fragmentPersonList and keeps it,
        // since inclusive is false. This screen is removed from the stack.
        NavHostFragment.findNavController(getFrament()).navigate(R.id.action_reList_from_select,null,new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.fragmentPersonList,false).build());
    }

    /**
     * A fresh wrapper is made for each entry on every emission. A null list would throw in the
     * for-each loop.
     */
    private List<PoolWrapper<PersonPool>> convertToPersonWrapper(List<PersonPool> personPools) {
        List<PoolWrapper<PersonPool>> wrappers = new ArrayList<>();
        for (PersonPool p : personPools) {
            wrappers.add(new PoolWrapper<>(p));
        }
        return wrappers;
    }

    private List<PoolWrapper<VisitorPool>> convertToVisitorWrapper(List<VisitorPool> visitorPools) {
        List<PoolWrapper<VisitorPool>> wrappers = new ArrayList<>();
        for (VisitorPool v : visitorPools) {
            wrappers.add(new PoolWrapper<VisitorPool>(v));
        }
        return wrappers;

    }

    @Override
    public void refresh() {
        // A search before onDataLazyLoad has assigned mMainViewModel is skipped by this check
        // rather than failing.
        if (mMainViewModel != null) {
            mMainViewModel.getDatas(mType,currentKey);
        }
    }
}
