/*
 * Shows the app help screen: a titled action bar and a vertical RecyclerView with dividers,
 * listing three fixed help question headers through HelpAdapter.
 */
package com.dalradex.egsapp.modules.main;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.modules.main.adapters.HelpAdapter;

import java.util.ArrayList;
import java.util.List;

public class APPHelpActivity extends EGSBaseActivity {
    private List<String> mHelpHeaders;
    private RecyclerView mRvHelpers;
    private HelpAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_help);
        initWhiteActionBar("使用帮助");
        mRvHelpers = findViewById(R.id.rv_helpers);
        initData();
    }

    private void initData() {
        // The list is handed to the adapter before any entries are added.
        mHelpHeaders = new ArrayList<>();
        mAdapter = new HelpAdapter(mHelpHeaders);
        mRvHelpers.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvHelpers.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvHelpers.setAdapter(mAdapter);
        mHelpHeaders.add("app支持哪些设备");
        mHelpHeaders.add("如何添加设备");
        mHelpHeaders.add("为何手机收不到报警警报");
        // The entries are added after the adapter is attached, so this call tells the RecyclerView
        // to bind the rows.
        mAdapter.notifyDataSetChanged();
    }
}
