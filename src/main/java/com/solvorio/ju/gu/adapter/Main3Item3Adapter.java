/*
 * Shows each ImgTitleModel as an icon only in an item_main3_item3s row; the title is not bound.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.ImgTitleModel;

import java.util.List;

public class Main3Item3Adapter extends BaseQuickAdapter<ImgTitleModel, BaseViewHolder> {
    public Main3Item3Adapter(List<ImgTitleModel> data) {
        super(R.layout.item_main3_item3s, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgTitleModel item) {
        // getIcon is used as a drawable resource id.
        helper.setImageResource(R.id.iconImage, item.getIcon());
    }
}
