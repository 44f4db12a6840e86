/*
 * A RecyclerView adapter that shows one row per DeviceAccessWrapper, with a checkbox for the
 * access flag, the device name and a duration text. Each checkbox toggle writes the new flag
 * straight into the list the caller passed in and posts a full refresh. It then hands that whole
 * list to the optional listener. Tapping the duration text reports the row to the listener only
 * while access is on. getSelectedDevice reads the same flags back as device codes, in list order.
 */
package com.dalradex.egsapp.modules.device.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.DeviceSimpleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备权限配置适配器
 */
public class DeviceAccessAdapter extends RecyclerView.Adapter<DeviceAccessAdapter.Holder> {
    /**
     * Held by reference, not copied: the owner refills this same list and rows write access flags
     * into its entries, so both sides see every change.
     */
    private List<DeviceAccessWrapper> mConfigs;
    /**
     * 接口类
     */
    private ConfigItemClickListener mItemClickListener;

    public DeviceAccessAdapter(List<DeviceAccessWrapper> configs) {
        this.mConfigs = configs;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // full width and content height itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.egs_item_device_permission_config, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position must be below the size of the shared list at the moment of binding.
        DeviceAccessWrapper config = mConfigs.get(position);
        holder.bindData(config);
    }

    @Override
    public int getItemCount() {
        return mConfigs.size();
    }

    /**
     * 设备点击接口方法
     *
     * @param listener 接口
     */
    public void setConfigItemClickListsner(ConfigItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 获取选择设备的code
     *
     * @return 选择的设备code
     */
    public List<String> getSelectedDevice() {
        // Only entries whose access flag is set contribute, e.g. flags true, false, true give the
        // first and third codes.
        List<String> codes = new ArrayList<>();
        for (DeviceAccessWrapper config : mConfigs) {
            if (config.isAccess()) {
                codes.add(config.getSimpleInfo().getDeviceCode());
            }
        }
        return codes;
    }

    class Holder extends RecyclerView.ViewHolder {
        private CheckBox mEgsCbPermissionConfig;
        private TextView mEgsTvDeviceName;
        private TextView mEgsTvLabelAccessTime;
        private TextView mEgsTvAccessTime;

        public Holder(@NonNull View itemView) {
            super(itemView);
            //找到控件
            mEgsCbPermissionConfig = itemView.findViewById(R.id.egs_cb_permission_config);
            mEgsTvDeviceName = itemView.findViewById(R.id.egs_tv_device_name);
            mEgsTvLabelAccessTime = itemView.findViewById(R.id.egs_tv_label_access_time);
            mEgsTvAccessTime = itemView.findViewById(R.id.egs_tv_access_time);
        }

        public void bindData(DeviceAccessWrapper config) {
            DeviceSimpleInfo simpleInfo = config.getSimpleInfo();

            // The duration text is enabled only for rows with access, and the click listener below
            // is attached only in that case.
            mEgsTvAccessTime.setEnabled(config.isAccess());
            // The listener of the entry this row showed before must not hear the new state.
            mEgsCbPermissionConfig.setOnCheckedChangeListener(null);
            mEgsCbPermissionConfig.setChecked(config.isAccess());
            mEgsTvDeviceName.setText(simpleInfo.getDeviceName());
            mEgsTvAccessTime.setText(config.getDeviceDuring());

            if (mEgsTvAccessTime.isEnabled()) {

                //点击
                mEgsTvAccessTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {

                            // getAdapterPosition is read when the tap happens, not at bind time,
                            // so it follows later moves and is RecyclerView.NO_POSITION if the row
                            // has left the adapter.
                            mItemClickListener.onTimeSelect(getAdapterPosition(), config);
                        }

                    }
                });
            }
            // Attached only after setChecked above, so setting the bound state never reaches this
            // listener.
            mEgsCbPermissionConfig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignores changes that match the stored flag, so a rebind or an echo of the
                    // stored state does not write the flag or notify the listener again.
                    if (isChecked == config.isAccess()) {
                        return;
                    }
                    config.setAccess(isChecked);

                    //选中状态变化后刷新列表
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceAccessAdapter.this.notifyDataSetChanged();
                        }
                    });
                    if (mItemClickListener != null) {
                        // Passes the whole list, not only the toggled entry, so the receiver must
                        // filter for the entries it needs.
                        mItemClickListener.onItemSelectedChanged(mConfigs);
                    }


                }
            });
        }
    }

    /**
     * Both callbacks run on the thread that delivered the view event, and neither runs while no
     * listener is set.
     */
    public interface ConfigItemClickListener {
        /***
         * 选中状态变化回调
         */
        void onItemSelectedChanged(List<DeviceAccessWrapper> configs);

        /**
         * 点击时间后回调
         */
        void onTimeSelect(int position, DeviceAccessWrapper data);
    }
}
