/*
 * Shows person-pool or visitor-pool entries on a tabbed screen, with search, an edit mode for
 * batch deletion or for sending the selected people to device selection, and navigation to the add
 * and detail screens. initView builds the views, tabs, adapter and every click handler.
 * onDataLazyLoad later creates the MainViewModel and observes its person, visitor and status
 * streams. mType (the shown tab) and currentKey (the last search text) are the state every refresh
 * sends to getDatas, while mState drives all edit-mode UI through refreshView. Nothing loads until
 * onDataLazyLoad has run, since refresh does nothing while the view model is null.
 */
package com.dalradex.egsapp.modules.main.fragments;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PoolWrapper;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.modules.device.EGSDevicesSelectActivity;
import com.dalradex.egsapp.modules.main.MainViewModel;
import com.dalradex.egsapp.modules.main.adapters.PoolPersonsAdapter;
import com.dalradex.egsapp.modules.person.EGSPersonInfoActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class MainFragmentPerson extends EGSBaseFragment {
    private static final String TAG = "MainFragmentPerson";

    /**
     * Filled by the view-model observers. These same list objects go to the adapter constructor in
     * initView, so updates clear and refill them in place instead of assigning new lists.
     */
    private List<PoolWrapper<VisitorPool>> mVisitors = new ArrayList<>();

    private List<PoolWrapper<PersonPool>> mPersons = new ArrayList<>();
    private PoolPersonsAdapter mPoolAdapter;

    private Guideline mGuidelineActionbar;
    private TextView mTvEgsLeftText;
    private TabLayout mTabEgsTitles;

    private TextView mTvEgsRightText;
    private ImageView mIvEgsRightImg;

    private EditText mEtPersonSearch;

    private EmptyRecyclerView mRvPersons;
    private FloatingActionButton mFabGoTop;
    private LinearLayout mLlBottomSheet;
    private TextView mTvPersonsDelete;
    private TextView mTvAddAccessDevices;

    /**
     * Starts in SELECT. Any code that changes it must call refreshView afterwards, because that is
     * where adapter selection, toolbar texts and the bottom sheet are switched to match.
     */
    private State mState = State.SELECT;

    /**
     * 当前显示的数据的类型
     */
    public enum Type {
        /**
         * 人员库
         */
        PERSON,
        /**
         * 访客库
         */
        VISITOR;
    }

    private enum State {
        /**
         * 编辑状态
         */
        EDIT,
        /**
         * 选择状态
         */
        SELECT;
    }

    /**
     * Set from the tab tag on select or reselect. refresh, deletePersons, toPersonAddActivity and
     * toPersonDetailActivity read it when they run, to choose person or visitor behaviour.
     */
    private Type mType = Type.PERSON;

    /**
     * Text from the last DONE action in the search box. It is null until the user searches and is
     * kept across tab switches, so both pools are queried with the same key.
     */
    private String currentKey;

    private MainViewModel mMainViewModel;

    /**
     * @param titles 标题栏
     * @return 实例
     */
    public static MainFragmentPerson getInstance(ArrayList<String> titles) {
        MainFragmentPerson personFragment = new MainFragmentPerson();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("title", titles);
        personFragment.setArguments(bundle);
        return personFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.egs_fragment_main_person, container, false));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDataLazyLoad() {
        // Created here rather than in initView, so refresh is a no-op until this lazy load has
        // run.
        mMainViewModel = createViewModel(MainViewModel.class);
        mMainViewModel.subscribePeople().observe(getLifecycleOwner(), new Observer<List<PersonPool>>() {
            @Override
            public void onChanged(List<PersonPool> personPools) {
                // Each emission replaces the whole person list, and the adapter is notified with
                // the current mType.
                mPersons.clear();
                mPersons.addAll(convertToPersonWrapper(personPools));
                mPoolAdapter.notifyDataSetChanged(mType);
            }
        });
        mMainViewModel.subcribeVisitors().observe(getLifecycleOwner(), new Observer<List<VisitorPool>>() {
            @Override
            public void onChanged(List<VisitorPool> visitorPools) {
                // Same in-place replacement for visitors. Both observers notify the adapter with
                // mType, whichever list changed.
                mVisitors.clear();
                mVisitors.addAll(convertToVisitorWrapper(visitorPools));
                mPoolAdapter.notifyDataSetChanged(mType);
            }
        });

        mMainViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // Only reacts to the POOL_DELETE flag that deletePersons passes with both delete
                // calls. On success it leaves edit mode and reloads the current list.
                if (customStatus.getFlag() == EGSConst.StatusFlag.POOL_DELETE) {
                    GlobalManager.showToast("删除成功");
                    mState = State.SELECT;
                    // refreshView resets the toolbar and the adapter selection, then refresh
                    // reloads the current pool with the same search key.
                    refreshView();
                    refresh();
                }
            }
        });
        // Runs after the observers are attached. TabLayout already selected the first tab when it
        // was added, before the listener existed, so this call reaches onTabReselected, which
        // triggers the first load.
        mTabEgsTitles.getTabAt(0).select();
    }

    /**
     * Wraps each entry one-to-one, keeping order. An empty input gives an empty list.
     */
    private List<PoolWrapper<PersonPool>> convertToPersonWrapper(List<PersonPool> personPools) {
        List<PoolWrapper<PersonPool>> pwList = new ArrayList<>();
        for (PersonPool pp : personPools) {
            pwList.add(new PoolWrapper<PersonPool>(pp));
        }
        return pwList;
    }

    private List<PoolWrapper<VisitorPool>> convertToVisitorWrapper(List<VisitorPool> visitorPools) {
        List<PoolWrapper<VisitorPool>> pwlist = new ArrayList<>();
        for (VisitorPool vp : visitorPools) {
            pwlist.add(new PoolWrapper<VisitorPool>(vp));
        }
        return pwlist;
    }

    private View initView(View rootView) {
        // Built with the two lists that the observers later refill in place.
        mPoolAdapter = new PoolPersonsAdapter(mPersons, mVisitors, getContext());

        mGuidelineActionbar = rootView.findViewById(R.id.guideline_actionbar);
        mTvEgsLeftText = rootView.findViewById(R.id.tv_egs_left_text);
        mTabEgsTitles = rootView.findViewById(R.id.tab_egs_titles);
        mTvEgsRightText = rootView.findViewById(R.id.tv_egs_right_text);
        mIvEgsRightImg = rootView.findViewById(R.id.iv_egs_right_img);
        mEtPersonSearch = rootView.findViewById(R.id.et_person_search);
        mRvPersons = rootView.findViewById(R.id.rv_persons);
        mFabGoTop = rootView.findViewById(R.id.fab_go_top);
        mLlBottomSheet = rootView.findViewById(R.id.ll_bottom_sheet);
        mTvPersonsDelete = rootView.findViewById(R.id.tv_persons_delete);
        mTvAddAccessDevices = rootView.findViewById(R.id.tv_add_access_devices);

        //初始化list
        mRvPersons.enableEmptyView();
        mRvPersons.setAdapter(mPoolAdapter);
        mRvPersons.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPersons.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        //初始化顶部tab
        mTabEgsTitles.addTab(mTabEgsTitles.newTab().setText("人员库").setTag(Type.PERSON));
        mTabEgsTitles.addTab(mTabEgsTitles.newTab().setText("访客库").setTag(Type.VISITOR));
        mTabEgsTitles.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab's tag was set to its Type just above, so this cast holds for both tabs.
                mType = (Type) tab.getTag();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting also reloads. This is what makes the select() call in onDataLazyLoad
                // fetch the first tab's data.
                mType = (Type) tab.getTag();
                refresh();
            }
        });
        // A long-press in either pool enters edit mode. A tap opens the detail screen with a
        // pool-specific key.
        mPoolAdapter.setItemCommonListener(new ItemCommonListener<PersonPool>() {
            @Override
            public void onLongClick(PersonPool data, int position) {
                mState = State.EDIT;
                refreshView();
            }

            @Override
            public void onClick(PersonPool data, int position) {
                // People are identified by their person code.
                toPersonDetailActivity(data.getPersonCode());

            }

            @Override
            public void loadMore(PersonPool data, int position, boolean hasMore) {
            }
        }, new ItemCommonListener<VisitorPool>() {
            @Override
            public void onLongClick(VisitorPool data, int position) {
                mState = State.EDIT;
                refreshView();
            }

            @Override
            public void onClick(VisitorPool data, int position) {
                // Visitors are identified by their numeric id, converted to a string and sent
                // under the same PERSON_CODE key.
                toPersonDetailActivity(String.valueOf(data.getId()));
            }

            @Override
            public void loadMore(VisitorPool data, int position, boolean hasMore) {
            }
        });

        //顶部右侧取消
        proxyClick(mTvEgsRightText, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {

                // Two-step cancel. If everything is selected, a tap only clears select-all and
                // stays in edit mode; otherwise it leaves edit mode with selection cleared.
                // Example: the user taps select-all, then cancel, and is still editing with
                // nothing selected; a second cancel exits edit mode.
                if (selectedAll) {
                    selectedAll = !selectedAll;
                    mPoolAdapter.setSelectAll(selectedAll);
                    mPoolAdapter.notifyDataSetChanged();
                } else {
                    mState = State.SELECT;
                    selectedAll = false;
                    mPoolAdapter.setSelectAll(selectedAll);
                    refreshView();
                }
            }
        });
        //右侧+号，添加
        proxyClick(mIvEgsRightImg, new XOnClickListener<ImageView>() {
            @Override
            public void onClick(ImageView v) {
                toPersonAddActivity();
            }
        });

        //编辑
        proxyClick(mTvEgsLeftText, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {
                // In edit mode the same text acts as a select-all toggle, with its label switched
                // in refreshView. Outside edit mode it enters edit mode.
                if (isEdit()) {
                    selectedAll = !selectedAll;
                    mPoolAdapter.setSelectAll(selectedAll);
                    mPoolAdapter.notifyDataSetChanged();
                } else {
                    mState = State.EDIT;
                    refreshView();
                }
            }
        });

        proxyClick(mFabGoTop, new XOnClickListener<FloatingActionButton>() {
            @Override
            public void onClick(FloatingActionButton v) {
                mRvPersons.smoothScrollToPosition(0);
            }
        });

        proxyClick(mTvPersonsDelete, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {
                // Codes come from the adapter's current selection. An empty selection shows a
                // toast and opens no dialog.
                List<String> selectedCodes = mPoolAdapter.getSelectedCodes();
                if (selectedCodes.size() > 0) {
                    showWarningDialog(selectedCodes);
                } else {
                    GlobalManager.showToast("未选择目标人员");
                }
            }
        });

        proxyClick(mTvAddAccessDevices, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {
                ArrayList<BondBody.Person> persons = mPoolAdapter.getSelectedPersons();
                // With nothing selected, edit mode is kept so the user can still pick people.
                if (persons.size() == 0) {
                    GlobalManager.showToast("未选择目标人员");
                    return;
                }
                // Edit mode ends before navigating, so the list is back in browse mode when the
                // user returns.
                mState = State.SELECT;
                refreshView();
                Map<String, List<String>> params = Maps.newHashMap();
                // Each selected person goes as its own JSON string under PERSON_CODES.
                params.put(EGSConst.IntentFlag.PERSON_CODES, toJson(persons));
                toActivityWithStringList(EGSDevicesSelectActivity.class, params);
            }
        });

        mEtPersonSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only the DONE action searches. The text, even if empty, becomes the key for
                    // later refreshes, including those from tab switches and onResume.
                    currentKey = v.getText().toString();
                    refresh();
                    return true;
                }
                // Returning false leaves every other editor action to the default handling.
                return false;
            }
        });
        return rootView;
    }

    private ArrayList<String> toJson(ArrayList<BondBody.Person> persons) {
        // Sized to the input, and keeps the order of the adapter's selection.
        ArrayList<String> list = new ArrayList<>(persons.size());
        for (BondBody.Person person : persons) {
            list.add(person.toJsonStr());
        }
        return list;
    }

    private void showWarningDialog(final List<String> codes) {
        // With autoDismiss(false) and cancelable(false), back presses and outside taps do not
        // close the dialog. It closes only through onAny, which dismisses it after either button.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定删除所选人员？")
                .autoDismiss(false)
                .cancelable(false)
                .positiveText("确定")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button deletes, using the codes captured when the
                        // delete text was tapped.
                        if (which == DialogAction.POSITIVE) {
                            deletePersons(codes);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除人员
     *
     * @param codes 要删除的人员编码
     */
    private void deletePersons(List<String> codes) {
        // Routes by the currently shown tab. Both branches pass POOL_DELETE, the flag the status
        // observer in onDataLazyLoad waits for to leave edit mode and reload.
        if (mType == Type.PERSON) {
            mMainViewModel.deletePersons(codes, EGSConst.StatusFlag.POOL_DELETE);
        } else {
            mMainViewModel.deleteVisitors(codes, EGSConst.StatusFlag.POOL_DELETE);
        }
    }

    /**
     * 添加人员
     */
    private void toPersonAddActivity() {
        Map<String, String> args = Maps.newHashMap();
        // The operate state tells EGSPersonInfoActivity which pool to add to, passed as the enum
        // constant's name.
        if (mType == Type.PERSON) {
            args.put(EGSConst.IntentFlag.PERSON_OPERATE, EGSConst.OperateState.PERSON_POOL_ADD.name());
        } else {
            args.put(EGSConst.IntentFlag.PERSON_OPERATE, EGSConst.OperateState.VISITOR_POOL_ADD.name());
        }
        toActivityWithData(EGSPersonInfoActivity.class, args);
    }

    /**
     * 人员库人员详情
     */
    private void toPersonDetailActivity(String code) {
        Map<String, String> args = Maps.newHashMap();
        // Same pool switch as for adding, but with detail states. The code is added under
        // PERSON_CODE so the detail screen knows which entry to show.
        if (mType == Type.PERSON) {
            args.put(EGSConst.IntentFlag.PERSON_OPERATE, EGSConst.OperateState.PERSON_POOL_DETAIL.name());
        } else {
            args.put(EGSConst.IntentFlag.PERSON_OPERATE, EGSConst.OperateState.VISITOR_POOL_DETAIL.name());
        }
        args.put(EGSConst.IntentFlag.PERSON_CODE, code);
        toActivityWithData(EGSPersonInfoActivity.class, args);
    }

    private boolean isEdit() {
        return mState == State.EDIT;
    }

    /**
     * Toggled by the left text while editing; cleared whenever edit mode ends, so each edit session
     * starts with nothing selected.
     */
    private boolean selectedAll = false;

    private void refreshView() {
        // Derives all edit-mode UI from mState in one place. Leaving edit clears selectedAll and
        // the adapter's selection mode is switched. The right text shows only in edit mode, the
        // add icon only outside it, and the bottom sheet follows edit mode.
        boolean isEdit = isEdit();
        if (!isEdit) {
            selectedAll = false;
        }
        mPoolAdapter.enableSelect(isEdit);
        mPoolAdapter.notifyDataSetChanged();
        String leftText = isEdit ? "全选" : "编辑";
        mTvEgsLeftText.setText(leftText);
        mTvEgsRightText.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mIvEgsRightImg.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mLlBottomSheet.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // mMainViewModel is assigned only in onDataLazyLoad, so a call before that, such as from
        // onResume, does nothing. Results arrive through the observers, not as a return value.
        if (mMainViewModel != null) {
            mMainViewModel.getDatas(mType, currentKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current type and key each time the fragment resumes, for example after
        // returning from the add, detail or device screens.
        refresh();
    }
}
