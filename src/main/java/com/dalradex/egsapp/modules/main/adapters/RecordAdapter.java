/*
 * Shows pass records in a RecyclerView, one row per entry of the list given to the constructor.
 * Each row loads the record's picture through one shared Glide request manager, fills text fields
 * and reports clicks to an optional listener. Binding the last row also asks the listener to load
 * more, passing the flag set by setHasMore.
 */
package com.dalradex.egsapp.modules.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.ext.glide.CustomGlideOptions;

import java.util.List;

/**
 * describe:通行记录列表适配器
 */

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
    /**
     * The caller's list is kept as is, not copied; changes to it must be followed by a notify call
     * so getItemCount and binding stay in step.
     */
    private List<EGSRecord> mRecords;
    private ItemCommonListener<EGSRecord> mItemClickListener;
    private RequestManager mRequestManager;
    /**
     * Stays false until setHasMore is called; it should be set before the last row binds, since it
     * is only read then.
     */
    private boolean mHasMore;

    public void setItemClickListener(ItemCommonListener<EGSRecord> listener) {
        mItemClickListener = listener;
    }

    public RecordAdapter(List<EGSRecord> egsRecords, Context context) {
        mRecords = egsRecords;
        // Built once so every row's image load shares the same default request options.
        mRequestManager = Glide.with(context).applyDefaultRequestOptions(CustomGlideOptions.getDefaultOptions());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.egs_item_record, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bindData(mRecords.get(position));
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView mTvDeviceName;
        private AppCompatImageView mIvTip;
        private AppCompatImageView mIvPhoto;
        private TextView mTvPersonInfo;
        private TextView mTvRecordTime;
        private TextView mTvPersonWd;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            mIvTip = itemView.findViewById(R.id.iv_tip);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mTvPersonInfo = itemView.findViewById(R.id.tv_person_info);
            mTvRecordTime = itemView.findViewById(R.id.tv_record_time);
            mTvPersonWd = itemView.findViewById(R.id.tv_person_wd);
        }

        public void bindData(EGSRecord record) {
            // A person code that is null, "-" or empty marks a stranger, whose failed image load
            // shows pic_none_person instead of the default avatar.
            if (record.getPersonCode() == null || "-".equals(record.getPersonCode()) || "".equals(record.getPersonCode())) {
                //陌生人
                mRequestManager.load(record.getBasePicture()).error(R.drawable.pic_none_person).into(mIvPhoto);
            } else {
                mRequestManager.load(record.getBasePicture()).error(R.drawable.ic_default_avatar).into(mIvPhoto);
            }

            // The position is captured at bind time, so the click handler reports the row's
            // position as of the last bind.
            final int position = getAdapterPosition();
            mTvDeviceName.setText(record.getDeviceName());
            // Formatting with "%s" turns a null name into the text "null" instead of passing null
            // to setText.
            mTvPersonInfo.setText(String.format("%s", record.getPersonName()));
            mTvRecordTime.setText(record.getPassTime());
            // String.valueOf gives text whatever type getTemperature returns, avoiding setText
            // treating an int as a resource id.
            mTvPersonWd.setText(String.valueOf(record.getTemperature()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(record, position);
                    }
                }
            });
            // Binding the final row (for example position 19 of 20) triggers loadMore once per
            // bind of that row; the listener decides what to do with mHasMore.
            if (position == getItemCount() - 1 && mItemClickListener != null) {
                mItemClickListener.loadMore(record, position, mHasMore);
            }
        }
    }
}
