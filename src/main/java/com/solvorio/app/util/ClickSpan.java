/*
 * Declares a clickable text span whose click handler does nothing.
 */
package com.solvorio.app.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 富文本：超链接
 */
class ClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}
