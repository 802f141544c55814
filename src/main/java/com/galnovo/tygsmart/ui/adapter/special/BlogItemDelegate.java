package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.util.ImageLoader;

/** A circle post: who wrote what, with its comment count and its first picture. */
public class BlogItemDelegate extends RowDelegate {
    /** Told whether an action on a row (delete, like, collect, share) went through. */
    public interface ItemActionListener {
        void onActionDone(boolean success);
    }

    public boolean matches(Object item) {
        return item instanceof MBlog;
    }

    protected String title(Object item) {
        MBlog blog = (MBlog) item;
        return blog.userNick + ": " + blog.topicContent;
    }

    protected String detail(Object item) {
        MBlog blog = (MBlog) item;
        return blog.createTime + "  评论 " + blog.plNum;
    }

    public void bindView(Context context, int index, Object item, BinderViewHolder holder) {
        super.bindView(context, index, item, holder);
        MBlog blog = (MBlog) item;
        if (blog.getPhotoType() != MBlog.PhotoType.NONE) {
            ImageView image = (ImageView) holder.findView(R.id.item_image);
            image.setVisibility(View.VISIBLE);
            ImageLoader.display(image, blog.topicPictureList.get(0).pictureThumpath, R.drawable.pictures_no_big, context);
        }
    }
}
