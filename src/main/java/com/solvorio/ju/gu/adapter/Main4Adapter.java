/*
 * Treats each string item as an image source and loads it with Glide into the rounded image of an
 * item_main4s row.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class Main4Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Main4Adapter(List<String> data) {
        super(R.layout.item_main4s, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.icon_image);
        // Glide drops any earlier request on the same view first, so a recycled row does not later
        // show the previous item's image.
        Glide.with(getContext()).load(item).into(imageView);
    }
}
