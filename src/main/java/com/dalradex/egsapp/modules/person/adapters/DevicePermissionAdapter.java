/*
 * Lists a person's device permissions in a RecyclerView and, while adding is enabled, appends a
 * placeholder row that opens the add flow. The placeholder is a DeviceAccessWrapper with no simple
 * info, and rows are told apart by that null check rather than by position. enableAdd switches
 * between that add mode and a display mode in which QR-code buttons may appear, provided
 * setHasQrCode(true) was called. Clicks are reported through OnDeviceClickListener with the row's
 * adapter position.
 */
package com.dalradex.egsapp.modules.person.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.DeviceSimpleInfo;

import java.util.ArrayList;
import java.util.List;

public class DevicePermissionAdapter extends RecyclerView.Adapter<DevicePermissionAdapter.Holder> {

    /**
     * This is the list the caller passed in, and enableAdd adds to and removes from it directly.
     */
    private List<DeviceAccessWrapper> mPermissions;
    /**
     * True only when adding is off; together with hasQr it decides whether each row shows the
     * QR-code button.
     */
    private boolean showOpenWay = false;
    private boolean hasQr = false;
    private OnDeviceClickListener mDeviceClickListener;
    /**
     * The placeholder row currently in mPermissions, or null when add mode is off; holding it lets
     * enableAdd avoid adding a second one and remove exactly this one.
     */
    private DeviceAccessWrapper mTempPermission;

    public DevicePermissionAdapter(List<DeviceAccessWrapper> permissions) {
        mPermissions = permissions;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.egs_item_device_permission, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceAccessWrapper info = mPermissions.get(position);
        holder.bindData(info);
    }

    @Override
    public int getItemCount() {
        return mPermissions.size();
    }

    public void setPermissionClickListener(OnDeviceClickListener deviceClickListener) {
        mDeviceClickListener = deviceClickListener;
    }

    /**
     * Skips the placeholder and any other entry without simple info, so e.g. two devices plus the
     * add row give two codes.
     */
    public List<String> getDeviceCodes() {
        List<String> codes = new ArrayList<>();
        for (DeviceAccessWrapper temp : mPermissions) {
            DeviceSimpleInfo simpleInfo = temp.getSimpleInfo();
            if (simpleInfo == null) {
                continue;
            }
            codes.add(simpleInfo.getDeviceCode());
        }
        return codes;
    }

    public void enableAdd(boolean enable) {
        // Add mode and QR display exclude each other: enableAdd(true) hides QR buttons and
        // enableAdd(false) allows them again.
        showOpenWay = !enable;
        if (enable) {//处理添加项,这个是最后一项了
            if (mTempPermission == null) {
                mTempPermission = new DeviceAccessWrapper();
                mPermissions.add(mTempPermission);
            }
        } else {
            if (mTempPermission != null) {
                mPermissions.remove(mTempPermission);
                mTempPermission = null;
            }
        }
        // Full refresh, since both the list size and the QR visibility of every row may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, so call it before enableAdd or a
     * notify.
     */
    public void setHasQrCode(boolean canCreateQrCode) {
        hasQr = canCreateQrCode;
    }

    class Holder extends RecyclerView.ViewHolder {

        private AppCompatImageView mIvPermissionDelete;
        private AppCompatTextView mTvDeviceName;
        private AppCompatTextView mTvDeviceDuring;
        private TextView mTvCreateQrCode;

        public Holder(@NonNull View itemView) {
            super(itemView);
            initView();
        }

        public void bindData(DeviceAccessWrapper info) {
            // The delete icon is hidden for every row, whatever its kind.
            mIvPermissionDelete.setVisibility(View.GONE);
            if (null == info.getSimpleInfo()) {//添加权限
                mTvDeviceDuring.setVisibility(View.GONE);
                mTvDeviceName.setText("+ 权限管理");
                mTvDeviceName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.material_blue_500));
                mTvDeviceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceClickListener != null) {
                            // getAdapterPosition is read at click time so the position stays
                            // current after the list has shifted.
                            mDeviceClickListener.onAdd(getAdapterPosition(), info);
                        }
                    }
                });
            } else {
                // A row that showed the add entry before keeps no add click.
                mTvDeviceName.setOnClickListener(null);
                mTvDeviceName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.material_textBlack_secondaryText));
                mTvDeviceName.setText(info.getSimpleInfo().getDeviceName());
                mTvDeviceDuring.setVisibility(View.VISIBLE);
            }
            if (showOpenWay && hasQr) {//显示二维码
                mTvCreateQrCode.setVisibility(View.VISIBLE);
                mTvCreateQrCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceClickListener != null) {
                            mDeviceClickListener.onCreateQrCode(getAdapterPosition(), info);
                        }
                    }
                });
            } else {//隐藏二维码
                mTvCreateQrCode.setVisibility(View.GONE);
            }
        }


        private void initView() {
            mIvPermissionDelete = itemView.findViewById(R.id.iv_permission_delete);
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            mTvDeviceDuring = itemView.findViewById(R.id.tv_device_during);
            mTvCreateQrCode = itemView.findViewById(R.id.tv_create_qrCode);
        }
    }


    /**
     * Callbacks receive the row's adapter position at click time and the wrapper bound to that
     * row.
     */
    public interface OnDeviceClickListener {
        void onAdd(int adapterPosition, DeviceAccessWrapper info);

        void onDelete(int adapterPosition, DeviceAccessWrapper info);


        void onAlter(int adapterPosition, DeviceAccessWrapper info);

        void onCreateQrCode(int adapterPosition, DeviceAccessWrapper info);

    }
}
