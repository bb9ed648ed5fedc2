/*
 * Binds sentences to item_main3_item1s rows that show an image, the text and a favourite toggle.
 * convert loads the image with Glide, sets the text and tags the favourite button with the item.
 * It then starts a thread that runs setupFavoriteButton, which queries SentenceStore off the main
 * thread and posts the result to the main looper. There the icon, the selected state and the click
 * listener are set. The tag lets a late result see that the recycled row now shows another
 * sentence.
 */
package com.solvorio.ju.gu.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.SentenceModel;
import com.solvorio.app.util.SentenceStore;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class Main3Item1Adapter extends BaseQuickAdapter<SentenceModel, BaseViewHolder> {

    public Main3Item1Adapter(List<SentenceModel> data) {
        super(R.layout.item_main3_item1s, data);
    }

    /**
     * 设置收藏按钮的状态和监听器
     * 根据句子是否已收藏设置对应的图标和状态，并添加点击监听器实现收藏/取消收藏功能
     * 
     * @param sentence 句子模型
     * @param favoriteButton 收藏按钮
     */
    private void setupFavoriteButton(SentenceModel sentence, final QMUIAlphaImageButton favoriteButton) {
        // The store lookup runs on the worker thread started in convert. The Handler below carries
        // the result to the main thread, because views may only be changed there.
        final boolean isCollected = SentenceStore.isCollected(sentence.getContent(), sentence.getAuthor());
        
        // 在主线程中更新UI
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                
                // The row was bound to another sentence since this lookup began: that bind's own
                // lookup sets the button.
                if (favoriteButton.getTag() != sentence) {
                    return;
                }
                if (isCollected) {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_true);
                    favoriteButton.setSelected(true);
                } else {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_false);
                    favoriteButton.setSelected(false);
                }
                
                // 设置点击事件
                favoriteButton.setOnClickListener(v -> {
                    // The button's selected state decides the action. Each click updates the store
                    // and flips the icon and state without reading the store again.
                    if (favoriteButton.isSelected()) {
                        // 取消收藏
                        SentenceStore.removeCollection(sentence.getContent(), sentence.getAuthor());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_false);
                        favoriteButton.setSelected(false);
                    } else {
                        // 添加收藏
                        SentenceStore.addCollection(sentence.getContent(), sentence.getAuthor());
                        favoriteButton.setImageResource(R.drawable.ic_favorite_true);
                        favoriteButton.setSelected(true);
                    }
                });
            }
        }.sendEmptyMessage(0);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SentenceModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.icon_image);
        Glide.with(getContext()).load(item.getImg()).into(imageView);
        helper.setText(R.id.tv, item.getContent());
        
        // 收藏按钮
        QMUIAlphaImageButton favoriteButton = helper.getView(R.id.favorite_button);
        // The tag is set before the thread starts, so the handler's identity check compares
        // against this bind's item.
        favoriteButton.setTag(item);
        new Thread(() -> setupFavoriteButton(item, favoriteButton)).start();
    }
}
