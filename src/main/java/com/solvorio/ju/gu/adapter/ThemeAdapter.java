/*
 * Shows the theme choices from SentenceStore.getPicUrls as images and puts a mark (iconImage) on
 * the selected one. The entries "album" and "random" show fixed drawables, and every other string
 * is loaded with Glide. setSelectedIndex changes the index and rebinds only the old and new rows,
 * so the mark moves without refreshing the whole list.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.app.util.SentenceStore;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class ThemeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex;

    public ThemeAdapter(int selectedIndex) {
        super(R.layout.item_themes, SentenceStore.getPicUrls());
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.icon_image);
        // The two keywords are matched before the Glide branch, so they are never loaded as image
        // sources.
        if (item.equals("album")) {
            imageView.setImageResource(R.drawable.ic_theme_album);
        } else if (item.equals("random")) {
            imageView.setImageResource(R.drawable.ic_theme_random);
        } else {
            Glide.with(getContext()).load(item).into(imageView);
        }
        // The mark is computed on every bind, so a recycled row loses a mark it showed for an
        // earlier position.
        helper.setVisible(R.id.iconImage,
                selectedIndex == getItemPosition(item));
    }

    /**
     * 设置选中的索引
     * @param index 要设置的索引位置
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex == index) {
            return;
        }
        int oldIndex = selectedIndex;
        selectedIndex = index;
        // Rebinding the old row clears its mark, and rebinding the new row draws it: going from 0
        // to 3 refreshes rows 0 and 3.
        notifyItemChanged(oldIndex);
        notifyItemChanged(selectedIndex);
    }
}
