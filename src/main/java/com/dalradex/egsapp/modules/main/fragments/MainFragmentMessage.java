/*
 * Shows a paged list of messages and reloads it whenever the unread count changes. onDataLazyLoad
 * creates the view model and observes two streams: any unread-count update resets to page one and
 * requests again, and each message page replaces the list on page one or is appended on later
 * pages. refresh and load more both go through refreshData, which does nothing until the view
 * model exists. Tapping a message opens its detail screen.
 */
package com.dalradex.egsapp.modules.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.modules.main.adapters.MessageAdapter;
import com.dalradex.egsapp.modules.message.EGSMessgaeViewModel;
import com.dalradex.egsapp.modules.message.MessageDetailActivity;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainFragmentMessage extends EGSBaseFragment {


    private ConstraintLayout mClCustomActionbar;
    private Guideline mGuidelineActionbar;
    private ImageView mIvEgsLeftImg;
    private TextView mTvEgsLeftText;
    private TextView mTvEgsTitle;
    private TextView mTvEgsRightText;
    private ImageView mIvEgsRightImg;
    private EGSMessgaeViewModel mMessageViewModel;
    /**
     * One-based page number, read by the message observer to choose between replacing and
     * appending.
     */
    private int currentPage = 1;
    private EmptyRecyclerView mRvMessages;
    private List<EGSMessage> mMessages = new ArrayList<>();
    /**
     * Built when the fragment is constructed, around the same list object the observer later
     * clears and fills.
     */
    private MessageAdapter mAdapter = new MessageAdapter(mMessages);


    public static MainFragmentMessage getInstance(String title) {
        MainFragmentMessage fragment = new MainFragmentMessage();
        Bundle args = new Bundle();
        // The title is stored as a one-element list, and initView shows the first entry of
        // getTitles().
        args.putStringArrayList("title", new ArrayList<>(Collections.singletonList(title)));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.egs_fragment_main_message, container, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDataLazyLoad() {
        mMessageViewModel = createViewModel(EGSMessgaeViewModel.class);
        //被动刷新
        mMessageViewModel.subscribeUnReadMessages().observe(getLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The count's value is ignored; any change starts again from page one, which
                // replaces the current list.
                currentPage = 1;
                refreshData();
            }
        });
        mMessageViewModel.subscribeMessages().observe(getLifecycleOwner(), new Observer<List<EGSMessage>>() {
            @Override
            public void onChanged(List<EGSMessage> messages) {
                // Page one clears first so a reload does not duplicate earlier items.
                if (currentPage == 1) {
                    mMessages.clear();
                }
                mMessages.addAll(messages);
                // A full page means more may follow. Fewer ends paging, and "load more" then only
                // shows a toast.
                mAdapter.setHasMore(messages.size() == EGSConst.CommonData.PAGE_SIZE);
                mAdapter.notifyDataSetChanged();
            }
        });
        // The first request is made only after both observers are registered, so its result is not
        // missed.
        refresh();
    }

    private View initView(View view) {
        //获取组件
        mRvMessages = view.findViewById(R.id.rv_messages);
        mClCustomActionbar = view.findViewById(R.id.cl_custom_actionbar);
        mGuidelineActionbar = view.findViewById(R.id.guideline_actionbar);
        mIvEgsLeftImg = view.findViewById(R.id.iv_egs_left_img);
        mTvEgsLeftText = view.findViewById(R.id.tv_egs_left_text);
        mTvEgsTitle = view.findViewById(R.id.tv_egs_title);
        mTvEgsRightText = view.findViewById(R.id.tv_egs_right_text);
        mIvEgsRightImg = view.findViewById(R.id.iv_egs_right_img);
        //初始化组件
        mRvMessages.enableEmptyView();
        // The default divider drawable is replaced with the app's 8dp divider drawable.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.ic_divide_app_bgcolor_8dp));
        mRvMessages.addItemDecoration(decoration);
        mRvMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMessages.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemCommonListener<EGSMessage>() {
            @Override
            public void onClick(EGSMessage egsMessage, int pos) {
                Map<String, String> flag = Maps.newHashMap();
                // The detail screen receives only the seqid, as a string under MESSAGE_FLAG.
                flag.put(EGSConst.IntentFlag.MESSAGE_FLAG, String.valueOf(egsMessage.getSeqid()));
                toActivityWithData(MessageDetailActivity.class, flag);
            }

            @Override
            public void onLongClick(EGSMessage egsMessage, int pos) {
            }


            @Override
            public void loadMore(EGSMessage data, int pos, boolean hasMore) {
                // hasMore reflects whether the latest page was full; the next page is requested
                // only then.
                if (hasMore) {
                    currentPage++;
                    refreshData();
                } else {
                    GlobalManager.showToast("无更多数据");
                }
            }
        });
        //设置文字
        mTvEgsTitle.setVisibility(View.VISIBLE);
        // Unlike the record page, the title is always shown, with no flag to hide the custom bar.
        mTvEgsTitle.setText(getTitles().get(0));
        return view;
    }


    @Override
    public void refresh() {
        currentPage = 1;
        refreshData();
    }

    private void refreshData() {
        // Before onDataLazyLoad there is no view model, so refresh and load more send nothing.
        if (null != mMessageViewModel) {
            mMessageViewModel.getMessages(currentPage);
        }
    }
}
