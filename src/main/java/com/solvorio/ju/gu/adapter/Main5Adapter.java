/*
 * Shows drawable-id items as icons and draws a count badge only on the row whose id is
 * ic_settle_up. setBadgeCount stores the count and refreshes only that row; convert reads
 * badgeCount whenever a row is bound.
 */
package com.solvorio.ju.gu.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;

import java.util.List;

public class Main5Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int badgeCount = 0;

    public Main5Adapter(List<Integer> data) {
        super(R.layout.item_main5s, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iconImage, item);
        
        TextView textView = helper.getView(R.id.tv);
        // item is an Integer, and comparing it with an int constant unboxes it, so the check is by
        // value.
        if (item == R.drawable.ic_settle_up) {
            // 显示角标
            if (badgeCount > 0) {
                textView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text: 150 shows "99+" and 7 shows "7".
                textView.setText(badgeCount > 99 ? "99+" : ("" + badgeCount));
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置角标消息数量
     * @param count 角标数量
     */
    public void setBadgeCount(int count) {
        // An unchanged count returns early and skips a rebind.
        if (badgeCount == count) {
            return;
        }
        
        badgeCount = count;
        
        // 获取带角标的项的位置索引
        int position = getItemPosition(R.drawable.ic_settle_up);
        notifyItemChanged(position);
    }
}
