/*
 * Shows a list of help strings, one row per string, each set as the text of a single header view.
 */
package com.dalradex.egsapp.modules.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> {

    /**
     * Kept as given and read by position on every bind, so its size is the row count.
     */
    private List<String> mHelpers;

    public HelpAdapter(List<String> helpers) {
        mHelpers = helpers;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.egs_item_help, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bindData(mHelpers.get(position));
    }

    @Override
    public int getItemCount() {
        return mHelpers.size();
    }

    /**
     * Finds the header view once at creation, so rebinding only swaps its text.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView mTvHeader;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mTvHeader = itemView.findViewById(R.id.tv_header_helper);
        }

        public void bindData(String data) {
            mTvHeader.setText(data);
        }
    }
}
