/*
 * Shows a list of devices. Each row has the device's sub-name, its IP, a background that reflects
 * the keep-alive flag, and a panel of four operation buttons that a toggle opens. One adapter
 * field, opened, records which row's panel is open. The toggle handler in each holder rewrites it
 * and asks RecyclerView to rebind the affected rows, and bindData reads it back to set the toggle
 * and panel visibility. Each operation button passes an Operate value and the row's device to the
 * DeviceOperateListener, which must be set before rows are bound for the buttons to get handlers.
 */
package com.dalradex.egsapp.modules.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.Operate;

import java.util.List;

public class EgsDeviceAdapter extends RecyclerView.Adapter<EgsDeviceAdapter.Holder> {

    /**
     * The caller's list is kept as given, not copied, so a caller that changes it must also notify
     * the adapter before rows are rebound.
     */
    @NonNull
    private List<EGSDevice> mDevices;
    @Nullable
    private DeviceOperateListener mOperateListener;
    /**
     * Adapter position of the row whose panel is shown, -1 while none is: every row starts
     * collapsed, and the open row collapsing sets it back to -1.
     */
    private int opened = -1;

    public EgsDeviceAdapter(@NonNull List<EGSDevice> devices) {
        mDevices = devices;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.egs_item_device, parent, false);

        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EGSDevice device = mDevices.get(position);
        holder.bindData(device);
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    /**
     * Takes effect only for rows bound after the call, because bindData attaches the button
     * handlers only while a listener is present.
     */
    public void setDeviceOperateListener(DeviceOperateListener listener) {
        this.mOperateListener = listener;
    }

    /**
     * Looks up the row's views once in initView; bindData then refreshes them for whichever device
     * the recycled row currently shows.
     */
    class Holder extends RecyclerView.ViewHolder {

        private TextView mIvDevice;
        private TextView mTvDeviceName;
        private TextView mTvDeviceIp;
        private ToggleButton mTbtnOperate;
        private TextView mTvDeviceOperateOpen;
        private TextView mTvDeviceOperatePerson;
        private TextView mTvDeviceOperateLog;
        private TextView mTvDeviceOperateInfo;
        private Barrier mBarrierDeviceInfo;
        private ConstraintLayout mGroupOperate;

        public Holder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void bindData(EGSDevice device) {

            mTvDeviceName.setText(device.getSzDevSubname());
            mTvDeviceIp.setText(String.format("IP: %s", device.getSzIpAddr()));
            // Blue background when the device reports keep-alive, grey otherwise.
            mIvDevice.setBackgroundResource(device.isKeepAliveStatus() ? R.drawable.ic_bg_blue : R.drawable.ic_bg_grey);

            // Comparing with the adapter position restores the panel state after recycling: a
            // holder that last showed the open row and now shows another one gets its toggle
            // unchecked and its panel hidden.
            if (opened == getAdapterPosition()) {
                mTbtnOperate.setChecked(true);
                mGroupOperate.setVisibility(View.VISIBLE);
            } else {
                mTbtnOperate.setChecked(false);
                mGroupOperate.setVisibility(View.GONE);
            }

            // Each handler captures the device of this bind, so a recycled row reports the device
            // it shows now once it has been rebound.
            if (mOperateListener != null) {
                mTvDeviceOperateInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperateListener.onOperate(Operate.DEVICE_INFO, device);
                    }
                });
                mTvDeviceOperateOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperateListener.onOperate(Operate.DEVICE_OPEN, device);
                    }
                });
                mTvDeviceOperatePerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperateListener.onOperate(Operate.DEVICE_PERSON, device);
                    }
                });
                mTvDeviceOperateLog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperateListener.onOperate(Operate.DEVICE_LOG, device);
                    }
                });
            }
        }

        private void initView(View itemView) {
            mIvDevice = itemView.findViewById(R.id.iv_device);
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            mTvDeviceIp = itemView.findViewById(R.id.tv_device_ip);
            mTbtnOperate = itemView.findViewById(R.id.tbtn_operate);
            mTvDeviceOperateOpen = itemView.findViewById(R.id.tv_device_operate_open);
            mTvDeviceOperatePerson = itemView.findViewById(R.id.tv_device_operate_person);
            mTvDeviceOperateLog = itemView.findViewById(R.id.tv_device_operate_log);
            mTvDeviceOperateInfo = itemView.findViewById(R.id.tv_device_operate_info);
            mBarrierDeviceInfo = itemView.findViewById(R.id.barrier_device_info);
            mGroupOperate = itemView.findViewById(R.id.group_operate);
            // Only one item shows its operation panel at a time
            mTbtnOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the open row closes it: opened goes back to -1 and only this row is
                    // rebound. Tapping another row moves the panel: with row 2 open, tapping row 5
                    // sets opened to 5 and rebinds row 2, now closed, and row 5, now open.
                    if (opened == getAdapterPosition()) {
                        opened = -1;
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        // The old value is kept aside because opened must already hold the new
                        // position when both rows rebind and read it.
                        int oldOpened = opened;
                        opened = getAdapterPosition();
                        notifyItemChanged(oldOpened);
                        notifyItemChanged(opened);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }

    /**
     * Receives the chosen operation together with the device of the row whose button was tapped.
     */
    public interface DeviceOperateListener {

        void onOperate(@NonNull Operate operate, EGSDevice device);

    }
}
