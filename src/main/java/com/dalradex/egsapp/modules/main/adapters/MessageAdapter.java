/*
 * Shows alarm messages with their source device, alarm type and time, and drives paging from
 * inside the list. When the last row is bound, the listener gets that message, its position and
 * the has-more flag, so the caller can fetch the next page. The flag is set from outside through
 * either of the two setters. Row clicks go to the same ItemCommonListener.
 */
package com.dalradex.egsapp.modules.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private List<EGSMessage> mMessages;
    /**
     * Passed to loadMore so the listener can tell whether another page exists; it stays false
     * until a setter changes it.
     */
    private boolean mHasMore = false;
    private ItemCommonListener<EGSMessage> mItemClickListener;

    public MessageAdapter(List<EGSMessage> messages) {
        mMessages = messages;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.egs_item_mesage, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bindData(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public void setIsHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setOnItemClickListener(ItemCommonListener<EGSMessage> listener) {
        this.mItemClickListener = listener;
    }

    public void setHasMore(boolean more) {
        this.mHasMore = more;
    }

    class Holder extends RecyclerView.ViewHolder {

        private AppCompatImageView mIvLabelUnRead;
        private TextView mTvMessageTime;
        private TextView mTvMessageType;
        private TextView mTvMessageSrc;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mIvLabelUnRead = itemView.findViewById(R.id.iv_label_un_read);
            mTvMessageTime = itemView.findViewById(R.id.tv_message_time);
            mTvMessageType = itemView.findViewById(R.id.tv_message_type);
            mTvMessageSrc = itemView.findViewById(R.id.tv_message_src);
        }

        public void bindData(EGSMessage message) {
            // Read once per bind; both the click handler and the last-row check use this value.
            final int position = getAdapterPosition();

            mTvMessageSrc.setText(String.format("来自 %s 设备", message.getDeviceName()));
            // The alarm types go through EGSGlobalUtil.convertAlarmType to produce the text shown.
            mTvMessageType.setText(EGSGlobalUtil.convertAlarmType(message.getAlarmTypes()));
            mTvMessageTime.setText(message.getFastgateTime());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(message, position);
                    }
                }
            });
            // Binding the last item asks the listener for the next page
            if (position == getItemCount() - 1) {
                // The call fires each time the last row is bound, including when the user scrolls
                // back to it. With 20 messages, binding position 19 triggers loadMore, and the
                // listener decides from mHasMore whether to fetch.
                if (mItemClickListener != null) {
                    mItemClickListener.loadMore(message, position, mHasMore);
                }
            }

        }
    }

}
