package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MZakerArticle;

/**
 * A news article row with no picture: its title and its author, comment and view counts; a tap
 * opens the article's page. The other ArticleBinders show one small, one big or three pictures.
 */
public class ArticleBinderOne implements ItemBinder {

    /** How many pictures this binder's rows show. */
    int pictureCount() {
        return 0;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof MZakerArticle
                && ((MZakerArticle) item).getArticlePicDesc() == MZakerArticle.PicDesciption.NONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zaker_article;
    }

    @Override
    public void bindView(final Context context, int index, Object item, BinderViewHolder viewHolder) {
        final MZakerArticle article = (MZakerArticle) item;
        ((TextView) viewHolder.findView(R.id.zaker_title)).setText(article.getTitle());
        ((TextView) viewHolder.findView(R.id.zaker_info)).setText(article.getAuthorName() + "  评论 "
                + article.getPlNum() + "  阅读 " + article.getWatchNum());
        int[] pictures = {R.id.zaker_img1, R.id.zaker_img2, R.id.zaker_img3};
        for (int i = 0; i < pictures.length; i++) {
            ImageView picture = (ImageView) viewHolder.findView(pictures[i]);
            boolean shown = i < pictureCount() && article.getCoverList() != null && i < article.getCoverList().size();
            picture.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                Glide.with(context).load(article.getCoverList().get(i).imgUrl).into(picture);
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceClickHandler.openTopicDetail(context, article.getId());
            }
        });
    }
}
