/*
 * Shows each Integer item as a drawable resource in iv_mine_icon. The protected constructor passes
 * layout id 0 and null data to the superclass.
 */
package com.solvorio.ju.gu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvorio.ju.gu.R;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    protected LoginMineAdapter() {
        super(0, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_mine_icon, item);
    }
}
