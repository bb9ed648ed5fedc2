/*
 * Shows a list of sentences with their author and a favourite toggle in item_sentence rows.
 * convert fills the text and author, tags the favourite button with the bound item and starts a
 * thread for setupFavoriteButton. That method checks SentenceStore off the main thread and then
 * posts to a main-looper Handler, which sets the icon, the selected state and the click handler. A
 * row recycled before the result arrives is detected by the tag and left alone.
 */
package com.solvorio.ju.gu.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.ju.gu.entity.SentenceModel;
import com.solvorio.app.util.SentenceStore;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

/**
 * 展示句子列表，支持收藏
 */
public class SentenceAdapter extends BaseQuickAdapter<SentenceModel, BaseViewHolder> {
    
    public SentenceAdapter(List<SentenceModel> data) {
        super(R.layout.item_sentence, data);
    }

    /**
     * 设置收藏按钮的状态和监听器
     * 根据句子是否已收藏设置对应的图标和状态，并添加点击监听器实现收藏/取消收藏功能
     * 
     * @param sentence 句子模型
     * @param favoriteButton 收藏按钮
     */
    private void setupFavoriteButton(SentenceModel sentence, final QMUIAlphaImageButton favoriteButton) {
        // This call runs on the thread started in convert, which keeps the store lookup off the
        // main thread. The views are only touched in the Handler below.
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
                    // The selected flag is the toggle's only state. A click removes or adds the
                    // collection in the store and then flips the icon and flag to match.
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
        // 设置句子内容
        helper.setText(R.id.tv_content, item.getContent());
        
        // 设置作者信息
        TextView tvAuthor = helper.getView(R.id.tv_author);
        // Visibility is reset in both branches, so a recycled row that hid the author shows it
        // again for a sentence that has one.
        if (TextUtils.isEmpty(item.getAuthor())) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(item.getAuthor());
        }
        
        // 收藏按钮
        QMUIAlphaImageButton favoriteButton = helper.getView(R.id.favorite_button);
        // The tag has to be set before the thread starts, so the handler's check compares against
        // this bind's item and not the row's earlier one.
        favoriteButton.setTag(item);
        new Thread(() -> setupFavoriteButton(item, favoriteButton)).start();
    }
}
