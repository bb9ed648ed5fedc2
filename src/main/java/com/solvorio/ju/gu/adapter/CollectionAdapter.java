/*
 * Binds each collected sentence to an item_collections row, putting its content in tv_content and
 * its title in tv_author, and hides tv_author when the title is empty.
 */
package com.solvorio.ju.gu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.CollectionModel;

import java.util.List;

/**
 * 用户已收藏的句子
 */
public class CollectionAdapter extends BaseQuickAdapter<CollectionModel, BaseViewHolder> {
    public CollectionAdapter(List<CollectionModel> data) {
        super(R.layout.item_collections, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CollectionModel item) {
        helper.setText(R.id.tv_content, item.getContent());
        TextView tvAuthor = helper.getView(R.id.tv_author);
        // Both branches set visibility because rows are recycled, so a row that hid the label for
        // one item has to show it again for the next. GONE also frees the label's space.
        if (TextUtils.isEmpty(item.getTitle())) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(item.getTitle());
        }
    }
}
