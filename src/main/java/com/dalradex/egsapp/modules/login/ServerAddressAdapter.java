/*
 * Lists server names for a list or dropdown and narrows them with a name filter. Two lists are
 * kept: the full list given to the constructor, and the list currently shown, which getCount,
 * getItem, getItemId and getView read. The filter builds a new shown list from the full one and
 * swaps it in. An empty query restores the full list.
 */
package com.dalradex.egsapp.modules.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.modules.server.bean.ServerAddress;

import java.util.ArrayList;
import java.util.List;

public class ServerAddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list currently shown. It is public and replaced by each filter pass.
     */
    public List<ServerAddress> serverAddressList;

    private NameFilter mNameFilter;
    /**
     * The full list that filtering searches. It is public and is the same object passed to the
     * constructor.
     */
    public List<ServerAddress> mBackServerAddressList;

    public ServerAddressAdapter(Context mContext,
                                List<ServerAddress> serverAddressList) {
        this.mContext = mContext;
        this.serverAddressList = serverAddressList;
        // Both fields start as the same list, so changes the caller makes to that list appear in
        // both until the first filter pass.
        mBackServerAddressList = serverAddressList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerAddress serverAddress = serverAddressList.get(position);
        final ViewHolder viewHolder;
        // A recycled row already holds its ViewHolder in its tag, so only new rows are inflated
        // and looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_server_address, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvServerName = convertView.findViewById(R.id.tv_server_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvServerName.setText(serverAddress.getServerName());
        return convertView;
    }

    public Filter getFilter() {
        // Created on first use and reused afterwards, so each call returns the same filter.
        if (mNameFilter == null) {
            mNameFilter = new NameFilter();
        }

        return mNameFilter;
    }

    class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            final List<ServerAddress> list;
            if (TextUtils.isEmpty(constraint)) {
                // An empty or null query shows the full list itself, not a copy.
                list = mBackServerAddressList;
            } else {
                list = new ArrayList<>();
                for (ServerAddress serverAddress : mBackServerAddressList) {
                    // A case-sensitive substring match on the server name. For example, "Test"
                    // matches "Test A" but not "test b".
                    if (serverAddress.getServerName().contains(constraint)) {
                        list.add(serverAddress);
                    }
                }
            }
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the new list before notifying, so getCount and getView read the filtered
            // items.
            serverAddressList = (List<ServerAddress>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // No matches marks the data invalid rather than changed, so the view shows the
                // now-empty list.
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public int getCount() {
        return serverAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        return serverAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position, so ids stay the same across filter
        // passes.
        return serverAddressList.get(position).getId();
    }

    class ViewHolder {
        private TextView tvServerName;
    }
}
