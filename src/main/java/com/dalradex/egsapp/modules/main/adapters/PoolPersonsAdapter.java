/*
 * Shows one of two pools, persons or visitors, in the same row layout; notifyDataSetChanged(Type)
 * switches which list backs the rows. Each row loads an avatar through Glide and shows a name and
 * a card number. When selection is enabled, it also shows a check box whose state is written
 * straight into the row's PoolWrapper. Selection therefore lives in the wrappers, not the views,
 * so setSelectAll, getSelectedCodes and getSelectedPersons read or change the wrappers of the
 * current type only. Clicks and long presses go to one ItemCommonListener per pool type.
 */
package com.dalradex.egsapp.modules.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PoolWrapper;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.ext.ItemCommonListener;
import com.dalradex.egsapp.ext.glide.CustomGlideOptions;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentPerson;

import java.util.ArrayList;
import java.util.List;

public class PoolPersonsAdapter extends RecyclerView.Adapter<PoolPersonsAdapter.Holder> {

    private List<PoolWrapper<PersonPool>> mPoolPeople;
    private List<PoolWrapper<VisitorPool>> mVisitorPools;
    /**
     * Chooses which list backs the rows. It is null until notifyDataSetChanged(Type) is first
     * called, and every check below treats anything but PERSON, null included, as the visitor
     * list.
     */
    private MainFragmentPerson.Type mType;
    /**
     * Read on each bind to show or hide the check boxes, so a change appears only after rows are
     * rebound, for example by notifyDataSetChanged(Type).
     */
    private boolean isSelectEnable = false;
    private RequestManager mRequestManager;
    private ItemCommonListener<PersonPool> mPersonPoolItemCommonListener;
    private ItemCommonListener<VisitorPool> mVisitorPoolItemCommonListener;

    public PoolPersonsAdapter(List<PoolWrapper<PersonPool>> personPools,
                              List<PoolWrapper<VisitorPool>> visitorPools, Context context) {
        mPoolPeople = personPools;
        mVisitorPools = visitorPools;
        // Glide is bound to the given context once, with the app's default options applied, so
        // every avatar load in the rows shares those options.
        mRequestManager = Glide.with(context).applyDefaultRequestOptions(CustomGlideOptions.getDefaultOptions());
    }

    /**
     * Either listener may be null; rows of that type then get no click or long-press handlers from
     * bindPersonData or bindVisitorData.
     */
    public void setItemCommonListener(@Nullable ItemCommonListener<PersonPool> personPoolListener,
                                      @Nullable ItemCommonListener<VisitorPool> visitorPoolListener) {
        this.mPersonPoolItemCommonListener = personPoolListener;
        this.mVisitorPoolItemCommonListener = visitorPoolListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.egs_item_pool_person, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Person and visitor rows share one holder and layout; only the bind method and the
        // listener differ.
        if (mType == MainFragmentPerson.Type.PERSON) {
            holder.bindPersonData(mPoolPeople.get(position), mPersonPoolItemCommonListener);
        } else {
            holder.bindVisitorData(mVisitorPools.get(position), mVisitorPoolItemCommonListener);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows mType, so the type must be set before the list is shown. With 3
        // persons and 7 visitors, PERSON gives 3 rows and anything else gives 7.
        return mType == MainFragmentPerson.Type.PERSON ? mPoolPeople.size() : mVisitorPools.size();
    }

    public void enableSelect(boolean enable) {
        this.isSelectEnable = enable;
    }

    /**
     * Changes only the wrappers of the current type and sends no notification; the caller must
     * refresh the list for the check boxes on screen to follow.
     */
    public void setSelectAll(boolean isAllSelected) {
        if (mType == MainFragmentPerson.Type.PERSON) {
            for (PoolWrapper<PersonPool> people : mPoolPeople) {
                people.setSelected(isAllSelected);
            }
        } else {
            for (PoolWrapper<VisitorPool> visitor : mVisitorPools) {
                visitor.setSelected(isAllSelected);
            }
        }
    }

    /**
     * Sets the type, then rebinds every row; this is how the list switches pools.
     */
    public void notifyDataSetChanged(MainFragmentPerson.Type type) {
        this.mType = type;
        notifyDataSetChanged();
    }

    /**
     * Persons are identified by their person code, and visitors by their numeric id turned into a
     * string. Selected visitors with ids 4 and 9 give ["4", "9"]. An empty result means nothing of
     * the current type is selected.
     */
    public ArrayList<String> getSelectedCodes() {
        ArrayList<String> codes = new ArrayList<>();
        if (mType == MainFragmentPerson.Type.PERSON) {
            for (PoolWrapper<PersonPool> personPoolWrapper : mPoolPeople) {
                if (personPoolWrapper.isSelected()) {
                    codes.add(personPoolWrapper.getEntity().getPersonCode());
                }
            }
        } else {
            for (PoolWrapper<VisitorPool> visitorPoolWrapper : mVisitorPools) {
                if (visitorPoolWrapper.isSelected()) {
                    codes.add(String.valueOf(visitorPoolWrapper.getEntity().getId()));
                }
            }
        }

        return codes;
    }

    /**
     * Builds one entry per selected row of the current type, with identifiers taken the same way
     * as in getSelectedCodes. The first argument is the PersonType of the pool.
     */
    public ArrayList<BondBody.Person> getSelectedPersons() {
        ArrayList<BondBody.Person> bondPersons = new ArrayList<>();
        if (mType == MainFragmentPerson.Type.PERSON) {
            for (PoolWrapper<PersonPool> personPoolWrapper : mPoolPeople) {
                if (personPoolWrapper.isSelected()) {
                    bondPersons.add(new BondBody.Person(EGSConst.PersonType.PERSON,
                            personPoolWrapper.getEntity().getPersonName(),
                            personPoolWrapper.getEntity().getPersonCode()));
                }
            }
        } else {
            for (PoolWrapper<VisitorPool> visitorPoolWrapper : mVisitorPools) {
                if (visitorPoolWrapper.isSelected()) {
                    bondPersons.add(new BondBody.Person(EGSConst.PersonType.VISITOR,
                            visitorPoolWrapper.getEntity().getPersonName(),
                            String.valueOf(visitorPoolWrapper.getEntity().getId())));
                }
            }
        }

        return bondPersons;
    }

    /**
     * Finds the four row views once; both bind methods reuse them, so a recycled row can switch
     * between person and visitor data.
     */
    class Holder extends RecyclerView.ViewHolder {

        private AppCompatCheckBox mCbSelected;
        private ImageView mIvPersonImg;
        private TextView mTvPersonName;
        private TextView mTvPersonCard;

        public Holder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mCbSelected = itemView.findViewById(R.id.cb_selected);
            mIvPersonImg = itemView.findViewById(R.id.iv_person_img);
            mTvPersonName = itemView.findViewById(R.id.tv_person_name);
            mTvPersonCard = itemView.findViewById(R.id.tv_person_card);
        }

        public void bindPersonData(PoolWrapper<PersonPool> personPoolWrapper,
                                   @Nullable ItemCommonListener<PersonPool> commonListener) {

            // Captured at bind time and passed to the listener along with the pool entry.
            final int position = getAdapterPosition();
            final PersonPool personPool = personPoolWrapper.getEntity();

            // error() puts the default avatar in place when the picture cannot be loaded.
            mRequestManager.load(personPool.getBasePicture())
                    .error(R.drawable.ic_default_avatar)
                    .into(mIvPersonImg);

            mCbSelected.setVisibility(isSelectEnable ? View.VISIBLE : View.GONE);
            // Detach the listener of a recycled row before restoring the check state
            mCbSelected.setOnCheckedChangeListener(null);
            // With no listener attached, restoring the state from this wrapper cannot write into
            // the wrapper of the item the row showed before.
            mCbSelected.setChecked(personPoolWrapper.isSelected());
            mTvPersonCard.setText(personPool.getCardNum());
            mTvPersonName.setText(personPool.getPersonName());

            if (commonListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        commonListener.onLongClick(personPool, position);
                        // Returning true consumes the long press, so no click follows when the
                        // finger lifts.
                        return true;
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonListener.onClick(personPool, position);
                    }
                });
            }

            // Attached after setChecked, so only the user's changes reach the wrapper, not the
            // restore above; getSelectedCodes and getSelectedPersons later read this state.
            mCbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    personPoolWrapper.setSelected(isChecked);
                }
            });
        }

        public void bindVisitorData(PoolWrapper<VisitorPool> visitorPoolWrapper,
                                    @Nullable ItemCommonListener<VisitorPool> commonListener) {

            // Captured at bind time and passed to the listener along with the visitor entry.
            final int position = getAdapterPosition();
            final VisitorPool visitorPool = visitorPoolWrapper.getEntity();

            mRequestManager.load(visitorPool.getBasePicture())
                    .error(R.drawable.ic_default_avatar)
                    .into(mIvPersonImg);

            mCbSelected.setVisibility(isSelectEnable ? View.VISIBLE : View.GONE);
            // Detach the listener of a recycled row before restoring the check state
            mCbSelected.setOnCheckedChangeListener(null);
            // Same order as in bindPersonData: the check state is restored first and the listener
            // is attached at the end.
            mCbSelected.setChecked(visitorPoolWrapper.isSelected());
            mTvPersonName.setText(visitorPool.getPersonName());
            mTvPersonCard.setText(visitorPool.getCardNum());

            if (commonListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Same as for person rows: the long press is consumed.
                        commonListener.onLongClick(visitorPool, position);
                        return true;
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonListener.onClick(visitorPool, position);
                    }
                });
            }

            // Writes the user's choice into the visitor wrapper that getSelectedCodes and
            // getSelectedPersons read.
            mCbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    visitorPoolWrapper.setSelected(isChecked);
                }
            });
        }
    }
}
