/*
 * Shows a paged list of records limited by a date range and an optional search keyword.
 * onDataLazyLoad creates the view model, observes its record stream and calls refresh. refresh
 * resets to page one, and getData sends the page, range and keyword to the view model. Results
 * come back through the observer, which replaces the list on page one and appends on later pages,
 * so currentPage must be set before each request. The two date views open a picker whose listener
 * stores a day-start time in dateStart or dateEnd by the view's tag; picking alone does not
 * reload, and until a date is picked a window ending 30 days after its start (the fragment's
 * creation time) is used.
 */
package com.dalradex.egsapp.modules.main.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.modules.main.adapters.RecordAdapter;
import com.dalradex.egsapp.modules.record.EGSRecordDetailActivity;
import com.dalradex.egsapp.modules.record.EGSRecordViewModel;
import com.dalradex.egsapp.utils.CalenderUtil;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;
import me.xujichang.xbase.baseutils.strings.StringFormatUtil;

import org.jaaksi.pickerview.picker.TimePicker;

/**
 * 记录页面
 */
public class FragmentRecord extends EGSBaseFragment {

    private static final String TAG = "Fragment";


    /**
     * Overwritten in onCreate from the arguments, which runs before onCreateView, so initView
     * reads the passed flag.
     */
    private boolean enableCustomActionBar = true;
    private EditText mEtRecordingSearch;
    private TextView mTvDateStart;
    private TextView mTvLabel;
    private TextView mTvDateEnd;
    private EmptyRecyclerView mRvRecordList;
    private RecordAdapter mAdapter;
    private EGSRecordViewModel mRecordViewModel;
    /**
     * One-based page number; the observer reads it to choose between replacing and appending.
     */
    private int currentPage = 1;
    /**
     * A negative value means no date picked yet; getData then falls back to initStart or initEnd.
     */
    private long dateStart = -1;
    private long dateEnd = -1;
    private ConstraintLayout mClCustomActionbar;
    private Guideline mGuidelineActionbar;
    private ImageView mIvEgsLeftImg;
    private TextView mTvEgsLeftText;
    private TextView mTvEgsTitle;
    private TextView mTvEgsRightText;
    private ImageView mIvEgsRightImg;
    private List<EGSRecord> mRecords = new ArrayList<>();
    /**
     * Captured once when the fragment is built and kept with its time of day; only the date is
     * shown.
     */
    private long initEnd = System.currentTimeMillis();
    /**
     * Thirty days before initEnd: 30 × 86,400,000 = 2,592,000,000 ms earlier.
     */
    private long initStart = initEnd - DateUtils.DAY_IN_MILLIS * 30;
    /**
     * Null until the first search "done"; passed unchanged to getRecords, empty text included.
     */
    private String key;

    public static FragmentRecord getInstance(String title, boolean enableAction) {
        FragmentRecord fragment = new FragmentRecord();
        Bundle args = new Bundle();
        // The title is stored as a one-element list, and initView shows the first entry of
        // getTitles().
        args.putStringArrayList("title", new ArrayList<>(Collections.singletonList(title)));
        args.putBoolean(EGSConst.Argumetns.ENABLE_CUSTOME_ACTIONABRS, enableAction);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.egs_fragment_record, container, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableCustomActionBar = getArguments().getBoolean(EGSConst.Argumetns.ENABLE_CUSTOME_ACTIONABRS);
    }

    /**
     * 订阅记录数据并加载第一页
     */
    @Override
    public void onDataLazyLoad() {

        // Created only here, so any refresh before lazy load sends nothing, because refresh checks
        // for null.
        mRecordViewModel = createViewModel(EGSRecordViewModel.class);

        mRecordViewModel.subScribeRecords().observe(getLifecycleOwner(), egsRecords -> {
            if (currentPage == 1) {
                mRecords.clear();
            }
            mRecords.addAll(egsRecords);
            // A full page enables "load more". Any shorter page, including an empty one, marks
            // the end.
            mAdapter.setHasMore(egsRecords.size() == EGSConst.CommonData.PAGE_SIZE);
            mAdapter.notifyDataSetChanged();
        });
        refresh();
    }

    private View initView(View view) {
        // The adapter is given mRecords itself, so the observer's clear and addAll plus
        // notifyDataSetChanged are what change the list.
        mAdapter = new RecordAdapter(mRecords, getContext());
        //获取组件
        mEtRecordingSearch = view.findViewById(R.id.et_recording_search);
        mTvDateStart = view.findViewById(R.id.tv_date_start);
        mTvLabel = view.findViewById(R.id.tv_label);
        mTvDateEnd = view.findViewById(R.id.tv_date_end);
        mRvRecordList = view.findViewById(R.id.rv_record_list);
        mGuidelineActionbar = view.findViewById(R.id.guideline_actionbar);
        mIvEgsLeftImg = view.findViewById(R.id.iv_egs_left_img);
        mTvEgsLeftText = view.findViewById(R.id.tv_egs_left_text);
        mTvEgsTitle = view.findViewById(R.id.tv_egs_title);
        mTvEgsRightText = view.findViewById(R.id.tv_egs_right_text);
        mIvEgsRightImg = view.findViewById(R.id.iv_egs_right_img);
        mClCustomActionbar = view.findViewById(R.id.top_actionbar);
        //初始化组件
        mRvRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRecordList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRvRecordList.enableEmptyView();
        mRvRecordList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new ItemCommonListener<EGSRecord>() {
            @Override
            public void onLongClick(EGSRecord egsRecord, int pos) {

            }

            @Override
            public void onClick(EGSRecord egsRecord, int pos) {

                Map<String, String> info = Maps.newHashMap();
                // The whole record goes to the detail screen as JSON under RECORD_JSON.
                info.put(EGSConst.IntentFlag.RECORD_JSON, JsonUtil.toJson(egsRecord));
                toActivityWithData(EGSRecordDetailActivity.class, info);
            }

            @Override
            public void loadMore(EGSRecord data, int pos, boolean hasMore) {
                // hasMore is the flag the observer last set from the size of the latest page.
                if (!hasMore) {
                    GlobalManager.showToast("无更多数据");
                } else {
                    currentPage++;
                    getData();
                }
            }
        });
        proxyClick(mTvDateStart, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {
                // Both date views pass the current bounds; which bound changes is decided later
                // from the tag set at the end of initView.
                showDatePick(v, dateStart, dateEnd, true);
            }
        });
        proxyClick(mTvDateEnd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView v) {
                showDatePick(v, dateStart, dateEnd, false);
            }
        });

        mEtRecordingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the DONE action searches; returning true consumes it, and other actions get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    key = textView.getText().toString();
                    // A new keyword always restarts at page one, so the old results are replaced.
                    refresh();
                    return true;
                }
                return false;
            }
        });
        if (enableCustomActionBar) {
            mClCustomActionbar.setVisibility(View.VISIBLE);
            //设置文字
            mTvEgsTitle.setVisibility(View.VISIBLE);
            // The custom bar and title appear only when the argument flag is true.
            mTvEgsTitle.setText(getTitles().get(0));
        } else {
            mClCustomActionbar.setVisibility(View.GONE);
        }
        //初始化显示日期
        mTvDateStart.setText(StringFormatUtil.formatTime(initStart, EGSConst.Format.DataFormat_Date));
        mTvDateEnd.setText(StringFormatUtil.formatTime(initEnd, EGSConst.Format.DataFormat_Date));
        // These tags are what SimpleTimePickListener compares to choose dateStart or dateEnd.
        mTvDateStart.setTag("start");
        mTvDateEnd.setTag("end");
        return view;
    }

    @Override
    public void refresh() {
        currentPage = 1;
        // Before onDataLazyLoad the view model is null, so only the page reset happens.
        if (null != mRecordViewModel) {
            getData();
        }
    }

    private void getData() {
        long start = dateStart < 0 ? initStart : dateStart;
        long end = dateEnd < 0 ? initEnd : dateEnd;
        // Compares after the fallback: picked start on the 10th and end on the 5th gives 10th >
        // 5th, so a toast shows and no request is sent. Equal days pass, since both are day
        // starts.
        if (start > end) {
            GlobalManager.showToast("请选择正确的查询起止日期");
            return;
        }
        mRecordViewModel.getRecords(currentPage, start, end, key);
    }


    private void showDatePick(TextView v, long start, long end, boolean isStart) {
        // The picker always opens on the current time; the listener receives the tapped TextView
        // to update.
        TimePicker timePicker = new TimePicker.Builder(getContext(), 7, new SimpleTimePickListener(v)).setSelectedDate(System.currentTimeMillis()).create();
        timePicker.show();
    }

    /**
     * 仅对日期进行处理
     */
    class SimpleTimePickListener implements TimePicker.OnTimeSelectListener {
        private TextView mView;

        public SimpleTimePickListener(TextView view) {
            mView = view;
        }

        @Override
        public void onTimeSelect(TimePicker timePicker, Date date) {
            long time = getRealDateTime(date.getTime());
            mView.setText(StringFormatUtil.formatTime(time, EGSConst.Format.DataFormat_Date));
            // Any tag other than "start" sets the end bound.
            if ("start".equals(mView.getTag())) {
                // Nothing is reloaded here; the new bound is used by the next refresh, search or
                // load more.
                dateStart = time;
            } else {
                dateEnd = time;
            }
        }
    }

    /**
     * 仅保留日期部分，去除时分秒
     */
    private long getRealDateTime(long current) {
        // A zero or negative time is replaced by now before it is cut to the start of the day.
        if (current <= 0) {
            current = System.currentTimeMillis();
        }
        // The start of the local day, so the day shown is the day queried.
        return CalenderUtil.getDayStartMs(current);

    }
}
