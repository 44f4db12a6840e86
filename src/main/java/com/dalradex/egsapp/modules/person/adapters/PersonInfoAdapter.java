/*
 * Lists persons in a RecyclerView whose first row can be a placeholder that opens the add-person
 * flow. The placeholder is an empty PersonSimpleInfo kept at index 0; getItemViewType marks that
 * row as TYPE_ADD when its isEmpty() is true, and Holder picks the add or the detail layout from
 * that type. changeState removes the placeholder in the PERSON_DEVICE_SELECT state and inserts it
 * otherwise. clear and addAll change the list without notifying, so the caller has to refresh
 * afterwards. Avatars load through a RequestManager set with setManager.
 */
package com.dalradex.egsapp.modules.person.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.ext.glide.CustomGlideOptions;

import java.util.List;

public class PersonInfoAdapter extends RecyclerView.Adapter<PersonInfoAdapter.Holder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_INFO = 0;

    private List<PersonSimpleInfo> mPersonInfos;
    /**
     * Last state passed to changeState, and read only there to decide on the placeholder.
     */
    private EGSConst.OperateState mState;
    private PersonOperateListener mOperateListener;
    /**
     * The placeholder created by createTempInfo; changeState takes null here to mean it must
     * insert one.
     */
    private PersonSimpleInfo mTempInfo;

    public PersonInfoAdapter(List<PersonSimpleInfo> personInfos) {
        mPersonInfos = personInfos;
    }

    /**
     * Must be set before rows holding persons are bound, since they load avatars through it.
     */
    private RequestManager mManager;

    public void setManager(RequestManager manager) {
        mManager = manager;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.egs_item_person, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutParams);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PersonSimpleInfo info = mPersonInfos.get(position);
        holder.bindData(info);
    }

    @Override
    public int getItemCount() {
        return mPersonInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the add row; every other position, and an empty list, gets the
        // default type 0, which equals TYPE_INFO.
        if (position == 0 && mPersonInfos.size() > 0) {
            return mPersonInfos.get(0).isEmpty() ? TYPE_ADD : TYPE_INFO;
        }
        return super.getItemViewType(position);
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView mIvPersonIcon;
        private TextView mTvPersonName;

        private TextView mTvPersonCard;

        public Holder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void bindData(PersonSimpleInfo info) {
            // Uses the type computed for this holder's position, so the passed info is not itself
            // checked for emptiness here.
            if (getItemViewType() == TYPE_ADD) {//显示添加
                mIvPersonIcon.setImageResource(R.drawable.ic_person_info_add);
                mTvPersonName.setText("添加人员");
                mTvPersonCard.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOperateListener != null) {
                            mOperateListener.onPersonAdd();
                        }
                    }
                });
            } else {
                mManager.load(info.getUsefulPic())
                        .apply(CustomGlideOptions.getDefaultOptions())
                        .error(R.drawable.ic_default_avatar)
                        .into(mIvPersonIcon);

                mTvPersonCard.setText(info.getCardNum());
                mTvPersonName.setText(info.getPersonName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOperateListener != null) {
                            mOperateListener.onPersonDetail(info);
                        }
                    }
                });
            }

        }


        private void initView(View view) {
            mIvPersonIcon = view.findViewById(R.id.iv_person_icon);
            mTvPersonName = view.findViewById(R.id.tv_person_name);
            mTvPersonCard = view.findViewById(R.id.tv_person_card);
        }
    }

    public void changeState(EGSConst.OperateState state) {
        mState = state;
        // Example: switching to PERSON_DEVICE_SELECT drops the placeholder so only persons show;
        // any other state puts one back at index 0 if none is tracked.
        if (EGSConst.OperateState.PERSON_DEVICE_SELECT == mState) {//如果是选择界面，则删除临时
            if (mTempInfo != null) {
                mPersonInfos.remove(mTempInfo);
                mTempInfo = null;
            }
        } else { // 是其它界面，需要添加临时项
            if (mTempInfo == null) {
                mPersonInfos.add(0, createTempInfo());
            }
        }
        notifyDataSetChanged();
    }

    private PersonSimpleInfo createTempInfo() {
        mTempInfo = new PersonSimpleInfo();
        return mTempInfo;
    }

    public void clear() {
        // With an empty list, getItemViewType(0) gives TYPE_INFO, so the list is just cleared;
        // when the add row is first, the placeholder is kept and re-added as the only entry.
        if (getItemViewType(0) != TYPE_INFO) {
            mPersonInfos.clear();
            if (mTempInfo == null) {
                mTempInfo = createTempInfo();
            }
            mPersonInfos.add(mTempInfo);
        } else {
            mPersonInfos.clear();
        }
    }

    /**
     * Appends after the placeholder, which therefore stays at index 0.
     */
    public void addAll(List<PersonSimpleInfo> infos) {
        mPersonInfos.addAll(infos);
    }

    public void setOperateListener(PersonOperateListener listener) {
        mOperateListener = listener;
    }


    /**
     * onPersonAdd comes from the add row, and onPersonDetail comes from a person row with that
     * row's info.
     */
    public interface PersonOperateListener {
        void onPersonSelect();

        void onPersonDetail(PersonSimpleInfo info);

        void onPersonAdd();
    }
}
