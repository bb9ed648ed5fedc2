/*
 * Shows each picked media item as a rounded image in an item_download row, loading the file at the
 * item's path with Glide.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.solvorio.ju.gu.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public DownloadAdapter(List<MediaModel> data) {
        super(R.layout.item_download, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.icon_image);
        // Glide loads in the background and is tied to the adapter's context, so binding returns
        // before the image is decoded.
        Glide.with(getContext()).load(item.getPath()).into(imageView);
    }
}
