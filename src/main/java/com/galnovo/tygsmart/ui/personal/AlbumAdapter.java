/*
 * Feeds a RecyclerView grid of square cells built in code, each an image with a text overlay and a
 * check box stacked in a FrameLayout. Positions below photos.size() are photos, and the one past
 * them, if shown, is the add cell. setEditMode clears the selection and redraws. In edit mode,
 * tapping a photo toggles its box, and the box's listener keeps the selected list in step;
 * getSelectedPhotos hands that list out as a copy.
 */
package com.galnovo.tygsmart.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.UserPhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: one cell per photo, then an add cell while there is room and the grid is not in
 * edit mode. A photo not uploaded yet (progress 0) or whose upload failed (-1) shows an upload
 * button; one uploading shows its percentage; in edit mode every photo has a check box.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Cell> {

    public interface OnItemClickListener {
        void onPhotoClick(int pos);

        void onAddClick();

        void onRetryClick(UserPhotoBean photoBean);
    }

    /**
     * The add cell is offered only while the list holds fewer photos than this.
     */
    private static final int MAX_PHOTO_COUNT = 10;
    private final Context context;
    private final List<UserPhotoBean> photos;
    /**
     * Photos ticked in edit mode; membership goes by UserPhotoBean's equals, through contains and
     * remove.
     */
    private final List<UserPhotoBean> selected = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Used as both the width and the height of each cell. It must be set before cells are created,
     * since only onCreateViewHolder reads it and nothing is redrawn here.
     */
    private int itemSize = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean editMode;

    public AlbumAdapter(Context context, List<UserPhotoBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public List<UserPhotoBean> getSelectedPhotos() {
        return new ArrayList<>(selected);
    }

    private boolean showsAdd() {
        return !editMode && photos.size() < MAX_PHOTO_COUNT;
    }

    @Override
    public int getItemCount() {
        // With 4 photos outside edit mode this is 5; with 10 photos, or in edit mode, the add cell
        // is dropped and the count equals photos.size().
        return photos.size() + (showsAdd() ? 1 : 0);
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Cell(context, itemSize);
    }

    @Override
    public void onBindViewHolder(Cell cell, final int position) {
        if (position >= photos.size()) {
            cell.image.setImageResource(R.drawable.hp_placeholder);
            cell.label.setText("+");
            // A reused holder may carry a photo's upload handler on its label, so it is cleared
            // here.
            cell.label.setOnClickListener(null);
            cell.label.setClickable(false);
            cell.label.setVisibility(View.VISIBLE);
            cell.check.setVisibility(View.GONE);
            cell.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
            return;
        }
        final UserPhotoBean photo = photos.get(position);
        // The image source falls through in order: the thumbnail path first, then the local file,
        // then the placeholder alone.
        if (!TextUtils.isEmpty(photo.getPicThumpath())) {
            Glide.with(context).load(photo.getPicThumpath()).placeholder(R.drawable.hp_placeholder).into(cell.image);
        } else if (!TextUtils.isEmpty(photo.getLocalPath())) {
            Glide.with(context).load(new File(photo.getLocalPath())).placeholder(R.drawable.hp_placeholder).into(cell.image);
        } else {
            cell.image.setImageResource(R.drawable.hp_placeholder);
        }
        int progress = photo.getProgress();
        // Pending needs an empty picPath and a progress of 0 or -1. With picPath set, progress 0
        // is not pending, and its label is hidden.
        boolean pending = TextUtils.isEmpty(photo.getPicPath()) && (progress == 0 || progress == -1);
        // For example, progress 45 shows "45%", while 100, or any value past 99, hides the label.
        cell.label.setVisibility(pending || (progress > 0 && progress < 100) ? View.VISIBLE : View.GONE);
        cell.label.setText(pending ? (progress == -1 ? "重新上传" : "上传") : progress + "%");
        cell.label.setOnClickListener(pending ? v -> {
            if (listener != null) {
                listener.onRetryClick(photo);
            }
        } : null);
        cell.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The old listener is detached before setChecked, so restoring a recycled box's state does
        // not add or remove the previous photo in selected.
        cell.check.setOnCheckedChangeListener(null);
        cell.check.setChecked(selected.contains(photo));
        cell.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(photo);
            } else {
                selected.remove(photo);
            }
        });
        cell.itemView.setOnClickListener(v -> {
            if (editMode) {
                // Toggling the box fires the listener above, which updates selected.
                cell.check.setChecked(!cell.check.isChecked());
            } else if (listener != null) {
                listener.onPhotoClick(position);
            }
        });
    }

    static class Cell extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;
        final CheckBox check;

        Cell(Context context, int size) {
            super(new FrameLayout(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((FrameLayout) itemView).addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            // Half-transparent black (alpha 0x88), so the photo shows through the label.
            label.setBackgroundColor(0x88000000);
            ((FrameLayout) itemView).addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(context);
            ((FrameLayout) itemView).addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
