/*
 * Lists the category labels from SentenceStore.getCategories and gives the label at selectedIndex
 * a different background. setSelectedIndex changes the index and rebinds only the old and new
 * rows.
 */
package com.solvorio.ju.gu.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;
import com.solvorio.app.util.SentenceStore;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex;

    public MenuAdapter(int selectedIndex) {
        super(R.layout.item_menus, SentenceStore.getCategories());
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv);
        textView.setText(item);
        // getItemPosition matches by value, so if two categories share a label, both rows use the
        // first one's position.
        if (selectedIndex == getItemPosition(item)) {
            textView.setBackgroundResource(R.drawable.selector_menu_label_true);
        } else {
            textView.setBackgroundResource(R.drawable.selector_menu_label_false);
        }
    }

    /**
     * 设置选中的索引
     * @param index 要设置的索引位置
     * @return 如果索引改变返回true，否则返回false
     */
    public boolean setSelectedIndex(int index) {
        if (selectedIndex == index) {
            return false;
        }
        int oldIndex = selectedIndex;
        selectedIndex = index;
        // Both rows are rebound, old first and then new: moving from 2 to 5 redraws row 2 without
        // the highlight and row 5 with it.
        notifyItemChanged(oldIndex);
        notifyItemChanged(selectedIndex);
        // Returns true only when the index changed, so a caller can skip work on a repeated tap.
        return true;
    }
}
