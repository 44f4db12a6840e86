/*
 * Shows Bluetooth devices in a RecyclerView, one text row per device, and passes row taps to an
 * optional listener. The adapter keeps the list reference it was given rather than a copy, so the
 * owner changes that list and then calls a notify method for the rows to refresh.
 */
package com.dalradex.egsapp.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.ext.ItemCommonListener;

import java.util.List;

public class BlueDeviceAdapter extends RecyclerView.Adapter<BlueDeviceAdapter.Holder> {
    /**
     * The owner's list itself; its current size is what getItemCount reports.
     */
    private List<BluetoothDevice> mDevices;

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still gets
     * taps; while it is null, taps are ignored.
     */
    ItemCommonListener<BluetoothDevice> mCommonListener;

    public void setCommonListener(ItemCommonListener<BluetoothDevice> pCommonListener) {
        mCommonListener = pCommonListener;
    }

    public BlueDeviceAdapter(List<BluetoothDevice> pDevices) {
        mDevices = pDevices;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup pViewGroup, int pViewType) {
        return new Holder(LayoutInflater.from(pViewGroup.getContext())
                .inflate(R.layout.test_item_blue_device, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder pHolder, int pPosition) {
        // The position is always below getItemCount(), the current size of the shared list.
        pHolder.bindData(mDevices.get(pPosition));
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView deviceName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.tv_blue_device_name);
        }

        public void bindData(final BluetoothDevice pDevice) {
            // Shows the name followed by the address in parentheses; String.format prints a device
            // with no name as null(...).
            deviceName.setText(String.format("%s(%s)", pDevice.getName(), pDevice.getAddress()));
            // A new listener is set on every bind so that a recycled row reports the device it
            // shows now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommonListener != null) {
                        // The position is read at tap time; RecyclerView gives NO_POSITION (-1)
                        // when the row no longer maps to an item.
                        mCommonListener.onClick(pDevice, getAdapterPosition());
                    }
                }
            });
        }
    }
}
