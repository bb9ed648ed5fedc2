/*
 * Fills one item_main3_item2s row per article and loads the article image into the rounded view
 * with Glide.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.ArticleModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class Main3Item2Adapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {
    public Main3Item2Adapter(List<ArticleModel> data) {
        super(R.layout.item_main3_item2s, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleModel item) {
        // The view ids do not follow the model fields: the title goes into tv_content, the author
        // into tv_author and the content into tv_intro.
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_author, item.getAuthor());
        helper.setText(R.id.tv_intro, item.getContent());
        QMUIRadiusImageView2 imageView = helper.getView(R.id.icon_image);
        Glide.with(getContext()).load(item.getImg()).into(imageView);
    }
}
