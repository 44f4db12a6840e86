/*
 * Main screen: a device list with a search box and an action-bar menu. onCreateView wires the
 * views; device data only loads once the base class calls onDataLazyLoad, which creates both view
 * models and observes the device list. Each emission is copied into the list the adapter shares
 * and handed to the record view model. refresh asks for devices filtered by the last search key
 * and is called on resume, after search and when device info closes. Row actions open a device,
 * people, info or records, and a scan result becomes a device-info screen.
 */
package com.dalradex.egsapp.modules.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.Operate;
import com.dalradex.egsapp.bluetooth.BlueToothTestActivity;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.ext.TextViewUtils;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.ext.widget.TitlePopupMenu;
import com.dalradex.egsapp.modules.call.EGSCallActivity;
import com.dalradex.egsapp.modules.device.EGSDeviceInfoActivity;
import com.dalradex.egsapp.modules.device.EGSDeviceViewModel;
import com.dalradex.egsapp.modules.main.adapters.EgsDeviceAdapter;
import com.dalradex.egsapp.modules.person.EGSPersonActivity;
import com.dalradex.egsapp.modules.record.EGSRecordActivity;
import com.dalradex.egsapp.modules.record.EGSRecordViewModel;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;
import me.xujichang.zxinglite.qrcode.QrCodeActivity;

/**
 * describe: 首页
 */

public class FragmentMain extends EGSBaseFragment {
    /**
     * Each menu item's flag; onItemClick maps them to screens, so they must stay distinct.
     */
    private static final int FLAG_QR_SCAN = 11;
    private static final int FLAG_QR_CREATE = 12;
    private static final int FLAG_BLUE_TEST = 13;
    private Guideline mGuidelineActionbar;
    private TextView mTvEgsLeftText;
    private TextView mTvEgsTitle;
    private TextView mTvEgsRightText;
    private ImageView mIvEgsRightImg;
    private EgsDeviceAdapter.DeviceOperateListener mOperateListener;
    private TitlePopupMenu mTitleMenu;
    private EGSDeviceViewModel deviceViewModel;
    private EGSRecordViewModel mRecordViewModel;
    /**
     * The adapter below holds this exact list, so it is cleared and refilled in place; it must be
     * declared before mDeviceAdapter so it is non-null when the adapter is built.
     */
    private List<EGSDevice> mDevices = new ArrayList<>();
    private EmptyRecyclerView mRvDeviceList;
    private EditText mEtDeviceSearch;
    private EgsDeviceAdapter mDeviceAdapter = new EgsDeviceAdapter(mDevices);
    /**
     * Null until the first search; refresh passes it to getDevices as the filter.
     */
    private String currentKey;

    @SuppressWarnings("unused")
    public static FragmentMain getInstance(String title) {
        // The title is stored as a one-element string list under the "title" argument key.
        FragmentMain fragment = new FragmentMain();
        Bundle args = new Bundle();
        args.putStringArrayList("title", new ArrayList<>(Collections.singletonList(title)));
        fragment.setArguments(args);
        return fragment;
    }

    public void setOperateListener(EgsDeviceAdapter.DeviceOperateListener operateListener) {
        mOperateListener = operateListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_main, container, false);
        // Views are wired before the view is returned, but no data is requested here.
        initView(view);
        return view;
    }

    @Override
    public void onDataLazyLoad() {
        // The only call to initData, so both view models stay null until the first lazy load.
        initData();
    }

    private void initData() {
        deviceViewModel = createViewModel(EGSDeviceViewModel.class);
        mRecordViewModel = createViewModel(EGSRecordViewModel.class);
        deviceViewModel.subscribeDevices().observe(getLifecycleOwner(), new Observer<List<EGSDevice>>() {
            @Override
            public void onChanged(List<EGSDevice> egsDevices) {
                // A null or empty emission is replaced by a new empty list, so the clear, addAll
                // and setDevices below always get a non-null list and the screen empties.
                if (egsDevices == null || egsDevices.size() == 0) {
                    egsDevices = new ArrayList<>();
                }
                mDevices.clear();
                mDevices.addAll(egsDevices);
                mRecordViewModel.setDevices(egsDevices);
                mDeviceAdapter.notifyDataSetChanged();
            }
        });
        // Triggers the first load now that deviceViewModel exists; refresh calls made before this
        // point did nothing.
        refresh();
    }

    private void initView(View view) {
        mEtDeviceSearch = view.findViewById(R.id.et_device_search);
        mRvDeviceList = view.findViewById(R.id.rv_device_list);

        mGuidelineActionbar = view.findViewById(R.id.guideline_actionbar);
        mTvEgsLeftText = view.findViewById(R.id.tv_egs_left_text);
        mTvEgsTitle = view.findViewById(R.id.tv_egs_title);
        mTvEgsRightText = view.findViewById(R.id.tv_egs_right_text);
        mIvEgsRightImg = view.findViewById(R.id.iv_egs_right_img);
        // Must follow the findViewById calls above, since it uses the title and right-image views.
        initActionBar();
        mRvDeviceList.setEmptyView(createEmptyView());
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDeviceList.setAdapter(mDeviceAdapter);
        mRvDeviceList.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
        mDeviceAdapter.setDeviceOperateListener(new EgsDeviceAdapter.DeviceOperateListener() {
            @Override
            public void onOperate(Operate operate, EGSDevice device) {
                // Only the person and log cases fill params, each with the serial under
                // DEVICE_CODE.
                Map params = Maps.newHashMap();
                // Operations not listed in the switch do nothing.
                switch (operate) {
                    case DEVICE_OPEN:
                        //开门
                        deviceViewModel.openDevice(device.getSzDevSerialnum(), device.getSzDevName(), null, getContext());
                        break;
                    case DEVICE_PERSON:
                        //人员
                        params.put(EGSConst.IntentFlag.DEVICE_CODE, device.getSzDevSerialnum());
                        toActivityWithData(EGSPersonActivity.class, params);
                        break;
                    case DEVICE_INFO:
                        //信息
                        Intent intent = new Intent(getContext(), EGSDeviceInfoActivity.class);
                        // The whole device is passed as JSON so the info screen can rebuild it.
                        intent.putExtra(EGSConst.IntentFlag.DEVICE_JSON, JsonUtil.toJson(device));
                        // Started under REQUEST_DEVICE_DETAIL, so onActivityResult refreshes the
                        // list when this screen closes.
                        startActivityForResult(intent, EGSConst.RequestCode.REQUEST_DEVICE_DETAIL);
                        break;
                    case DEVICE_LOG:
                        //记录
                        params.put(EGSConst.IntentFlag.DEVICE_CODE, device.getSzDevSerialnum());
                        toActivityWithData(EGSRecordActivity.class, params);
                        break;
                }
            }
        });
        mEtDeviceSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME done action searches, and the event is consumed. The key stays in
                // currentKey, so later refreshes from onResume or REQUEST_DEVICE_DETAIL reuse the
                // filter.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    currentKey = v.getText().toString();
                    refresh();
                    return true;
                } else {
                    return false;
                }
            }
        });
        disableEditTextFocus(mEtDeviceSearch);
    }

    private void initActionBar() {
        mTvEgsTitle.setVisibility(View.VISIBLE);
        // Shows the first entry of getTitles(), which getInstance fills with the single title
        // given.
        mTvEgsTitle.setText(getTitles().get(0));
        mIvEgsRightImg.setVisibility(View.VISIBLE);
        mIvEgsRightImg.setColorFilter(Color.WHITE);
        mIvEgsRightImg.setImageResource(R.drawable.ic_add_color_pramary);
        // The listener uses mTitleMenu, which is assigned a few lines below; clicks can only
        // arrive after initActionBar returns, so it is set by then.
        proxyClick(mIvEgsRightImg, new XOnClickListener<ImageView>() {
            @Override
            public void onClick(ImageView view) {
                mTitleMenu.show(view, 3);
            }
        });
        mTitleMenu = new TitlePopupMenu(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleMenu.setItemOnClickListener(new TitlePopupMenu.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position, TitlePopupMenu.MenuItem item) {
                // Flags without a case are ignored.
                switch (item.flag) {
                    case FLAG_QR_SCAN:
                        toScan();
                        break;
                    case FLAG_QR_CREATE:
                        toActivity(EGSCallActivity.class);
                        break;
                    case FLAG_BLUE_TEST:
                        toActivity(BlueToothTestActivity.class);
                        break;
                }
            }
        });
        // Items appear in the order added; only the scan item has an icon.
        mTitleMenu.addItem(getResources().getDrawable(R.drawable.ic_qr_scan), "扫一扫", FLAG_QR_SCAN);
        mTitleMenu.addItem(null, "呼叫测试", FLAG_QR_CREATE);
        mTitleMenu.addItem(null, "蓝牙测试", FLAG_BLUE_TEST);
    }

    private View createEmptyView() {
        // Inflated without a parent, since the empty view is handed to the list rather than
        // attached here.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.egs_view_devices_empty, null, false);
        TextView tvTipMsg = rootView.findViewById(R.id.tv_tip_msg);
        //1.添加需要点击的文本内容
        TextViewUtils.addClickableSpan(tvTipMsg, "扫一扫", getResources().getColor(R.color.material_blue_400), new TextViewUtils.ClickableListener() {
            @Override
            public void onClick() {
                toScan();
            }
        });
        return rootView;
    }


    private void toScan() {
        // The outcome comes back to onActivityResult under REQUEST_QR_SCAN.
        Intent intent = new Intent(getContext(), QrCodeActivity.class);
        intent.putExtra("scan_type", 12);
        startActivityForResult(intent, EGSConst.RequestCode.REQUEST_QR_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // REQUEST_QR_SCAN is the scan, started by toScan. A successful scan opens device info
        // under REQUEST_DEVICE_DETAIL, so returning from it refreshes the list.
        if (requestCode == EGSConst.RequestCode.REQUEST_QR_SCAN) {
            // A cancelled scan or a missing result intent is ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The built device carries only a serial number, or none if the scan text is
                // empty.
                EGSDevice device = createDevice(data);
                Intent intent = new Intent(getContext(), EGSDeviceInfoActivity.class);
                intent.putExtra(EGSConst.IntentFlag.DEVICE_JSON, JsonUtil.toJson(device));
                startActivityForResult(intent, EGSConst.RequestCode.REQUEST_DEVICE_DETAIL);
            }
        } else if (requestCode == EGSConst.RequestCode.REQUEST_DEVICE_DETAIL) {
            refresh();
        } else {
            // Other codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private EGSDevice createDevice(@NonNull Intent data) {
        // The serial is the text between the first and second "?". For example "abc?XYZ" gives
        // "XYZ" and "abc?X?Y" gives "X". "abc" and "abc?" both split to one part (Java drops
        // trailing empty strings), so the serial becomes the fixed "未获取到设备编码" text. A null or
        // empty result leaves the serial unset.
        String scanResult = data.getStringExtra("scan_result");
        EGSDevice device = new EGSDevice();
        if (!Strings.isNullOrEmpty(scanResult)) {
            String[] split = scanResult.split("\\?");
            device.setSzDevSerialnum(split.length < 2 ? "未获取到设备编码" : split[1]);
        }
        return device;
    }

    @Override
    public void refresh() {
        // Skipped until initData has created the view model, so early calls from onResume do
        // nothing.
        if (deviceViewModel != null) {
            deviceViewModel.getDevices(currentKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads the list with the current search key.
        refresh();
    }
}
