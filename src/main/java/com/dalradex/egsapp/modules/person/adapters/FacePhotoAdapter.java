/*
 * Shows a person's face photos as tiles and, in edit mode, adds a placeholder tile at the end for
 * taking a new photo. enableEdit flips the mode and calls notifyDataChanged, which inserts or
 * removes that placeholder before refreshing. The placeholder is left out once the list reaches
 * six entries including it. Tiles are drawn with a Glide RequestManager built once from the given
 * context, and clicks go to OnPhotoClickListener as add, detail or delete events.
 */
package com.dalradex.egsapp.modules.person.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.bean.FacePhotoWrapper;
import com.dalradex.egsapp.ext.glide.CustomGlideOptions;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacePhotoAdapter extends RecyclerView.Adapter<FacePhotoAdapter.Holder> {
    private boolean isEdit = false;
    /**
     * This is the caller's list itself, and notifyDataChanged adds and removes the placeholder in
     * it directly.
     */
    private List<FacePhotoWrapper> mPhotos;
    /**
     * The placeholder wrapper; it is kept after being removed for the six-entry limit, so later
     * calls reuse the same object.
     */
    private FacePhotoWrapper mTempAdd;


    private RequestManager mManager;

    public FacePhotoAdapter(List<FacePhotoWrapper> photos, Context context) {
        mPhotos = photos;
        // Default Glide options are applied to every load made through this manager.
        mManager = Glide.with(context).applyDefaultRequestOptions(CustomGlideOptions.getDefaultOptions());
    }

    private OnPhotoClickListener mPhotoClickListener;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.egs_item_face_photo, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(layoutParams);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FacePhotoWrapper photo = mPhotos.get(position);
        holder.bindData(photo);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }


    /**
     * Only entries with a non-empty local path are turned into files; all others are skipped.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (FacePhotoWrapper photo : mPhotos) {
            String locPath = photo.getLocPath();
            if (!Strings.isNullOrEmpty(locPath)) {
                files.add(new File(locPath));
            }
        }
        return files;
    }

    public void enableEdit(boolean enableEdit) {
        isEdit = enableEdit;
        notifyDataChanged();
    }


    public int getUsefulPhotos() {
        int result = 0;
        for (FacePhotoWrapper photo : mPhotos) {
            if (photo.isEmpty()) {
                continue;
            }
            result++;
        }
        return result;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        mPhotoClickListener = photoClickListener;
    }

    /**
     * Fixes the placeholder for the current mode and then refreshes every tile; call it instead of
     * notifyDataSetChanged after changing the list so the placeholder stays correct.
     */
    public void notifyDataChanged() {
        if (!isEdit) {
            if (mTempAdd != null) {
                mPhotos.remove(mTempAdd);
                mTempAdd = null;
            }
        } else {
            if (mTempAdd == null) {
                mTempAdd = new FacePhotoWrapper();
            }
            // The contains check keeps repeated calls from adding the same placeholder twice.
            if (!mPhotos.contains(mTempAdd)) {
                mPhotos.add(mTempAdd);
            }

            // Caps the tiles: four photos plus the placeholder make five and keep it, while five
            // photos plus the placeholder make six, so it is removed and no add tile is shown.
            if (mPhotos.size() == 6) {
                mPhotos.remove(mTempAdd);
            }
        }
        super.notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {

        private AppCompatImageView mIvPhoto;
        private ImageView mTvDelete;
        private TextView mTvFaceStatus;
        private TextView mTvFaceApplicationStatus;

        public Holder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void bindData(FacePhotoWrapper photo) {
            // A tile counts as the add tile by its empty photo path, not by being the placeholder
            // object.
            if (Strings.isNullOrEmpty(photo.getPhotoPath())) {//显示添加条目
                mTvDelete.setVisibility(View.GONE);
                mTvFaceStatus.setVisibility(View.GONE);
                mTvFaceApplicationStatus.setVisibility(View.GONE);

                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // A photo still loading into a recycled tile must not cover the add icon.
                mManager.clear(mIvPhoto);
                mIvPhoto.setImageResource(R.drawable.ic_add_white);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPhotoClickListener != null) {
                            mPhotoClickListener.onAdd(getAdapterPosition());
                        }
                    }
                });
                // Making the image non-clickable lets a touch on it reach itemView's add listener,
                // even if an earlier bind gave the image a detail listener.
                mIvPhoto.setClickable(false);
            } else {
                mTvFaceStatus.setVisibility(View.VISIBLE);
                mTvFaceApplicationStatus.setVisibility(View.VISIBLE);


                // A tile that was the add tile before keeps neither its add click nor its scaling.
                itemView.setOnClickListener(null);
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mTvFaceStatus.setText(EGSGlobalUtil.getPhotoStatus(photo.getStatus()));
                mTvFaceApplicationStatus.setText(EGSGlobalUtil.getApplicationStatus(photo.getApplicationStatus()));
                mManager.load(photo.getPhotoPath()).into(mIvPhoto);

                // setOnClickListener also makes the image clickable again after an add-tile bind
                // turned that off.
                mIvPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPhotoClickListener != null) {
                            mPhotoClickListener.onDetail(getAdapterPosition(), photo);
                        }
                    }
                });
                // Delete is offered only in edit mode; its click reports the photo bound here
                // together with the current adapter position.
                if (isEdit) {
                    mTvDelete.setVisibility(View.VISIBLE);
                    mTvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPhotoClickListener != null) {
                                mPhotoClickListener.onDelete(getAdapterPosition(), photo);
                            }
                        }
                    });
                } else {
                    mTvDelete.setVisibility(View.GONE);
                }
            }
        }


        private void initView(View view) {
            mIvPhoto = view.findViewById(R.id.iv_photo);
            mTvDelete = view.findViewById(R.id.tv_delete);
            mTvFaceStatus = view.findViewById(R.id.tv_face_status);
            mTvFaceApplicationStatus = view.findViewById(R.id.tv_face_application_status);
        }
    }

    /**
     * onAdd carries only a position because the add tile has no photo to pass.
     */
    public interface OnPhotoClickListener {
        void onAdd(int adapterPosition);

        void onDelete(int adapterPosition, FacePhotoWrapper photo);

        void onDetail(int adapterPosition, FacePhotoWrapper photo);
    }
}
