/*
 * Binds each ImgTitleModel to an item_main2s row, with its icon in iconImage and its title in tv.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.ImgTitleModel;

import java.util.List;

public class Main2Adapter extends BaseQuickAdapter<ImgTitleModel, BaseViewHolder> {
    public Main2Adapter(List<ImgTitleModel> data) {
        super(R.layout.item_main2s, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgTitleModel item) {
        // getIcon must return a drawable resource id, because setImageResource takes one.
        helper.setImageResource(R.id.iconImage, item.getIcon());
        helper.setText(R.id.tv, item.getTitle());

    }
}
