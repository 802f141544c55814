/*
 * Binds each chosen photo to a RecyclerView cell from item_photo_select and loads the image from
 * its path with Glide. The cell background is painted orange when the photo is marked selected,
 * and transparent otherwise. Taps go to the optional listener with the holder's current adapter
 * position; changing which photo is selected is left to that listener.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.PhotoesSelectUnit;

import java.util.List;

/** The thumbnails of the chosen photos in a row; the one shown above is framed. */
public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<PhotoesSelectUnit> photos;
    private OnItemClickListener listener;

    public PhotoSelectAdapter(Context context, List<PhotoesSelectUnit> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_photo_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PhotoesSelectUnit photo = photos.get(position);
        Glide.with(context).load(photo.getPath()).into(holder.image);
        // The transparent branch matters: without it, a recycled cell that was framed would keep
        // its orange background.
        holder.itemView.setBackgroundColor(photo.isSelect() ? 0xFFFF9800 : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at click time rather than captured at bind time, so the position stays
                    // right after items move. It can be RecyclerView.NO_POSITION (-1) if the item
                    // was removed before the tap is handled.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
