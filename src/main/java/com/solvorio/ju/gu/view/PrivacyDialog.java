/*
 * Shows a consent dialog until the user agrees, with two tappable phrases in its text that open
 * PrivacyActivity. showPrivacy reads the first flag from the LuckyPrivacy preferences, defaulting
 * to true, and builds and shows the dialog only when the flag is true; it returns that flag.
 * onCreate binds the views, builds the styled text and wires the buttons, in that order. Agreeing
 * stores first=false before it notifies the listener, while refusing only notifies, so a later
 * showPrivacy call shows the dialog again.
 */
package com.solvorio.ju.gu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvorio.ju.gu.activity.PrivacyActivity;
import com.solvorio.ju.gu.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

/**
 * 隐私协议弹窗
 */
public class PrivacyDialog extends Dialog {
    /**
     * Both buttons call this without a null check, so it must be non-null.
     */
    private final OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;


    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.PrivacyDialogStyle);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void onAgreeClick(View view) {
        // Clearing this flag is the only thing that stops showPrivacy from showing the dialog
        // again.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void onRefuseClick(View view) {

        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(view -> onAgreeClick(view));
        negtiveBn.setOnClickListener(view -> onRefuseClick(view));
    }

    private void initView() {
        negtiveBn = findViewById(R.id.back_bn);
        positiveBn = findViewById(R.id.next_bn);
        messageTv = findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are hard-coded against this exact text, so any edit to it must
        // recompute them.
        ssb.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
// 设置超链接
        ClickableSpan agreementSpan = new ClickableSpan() {
            // Opens PrivacyActivity with 1 for the 用户协议 phrase; the policy span below passes 0.
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.launch(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3030"));                   //设置文字颜色
                ds.setUnderlineText(false);              //true为需要下划线
                ds.clearShadowLayer();                  //清除阴影效果
            }
        };
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.launch(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3030"));               //设置文字颜色
                ds.setUnderlineText(false);              //true为需要下划线
                ds.clearShadowLayer();                  //清除阴影效果
            }
        };

        // Worked offsets: the first three lines are 27, 32 and 13 chars long, so the fourth starts
        // at 72. 阅读完整的《 then fills 72 to 77, which puts 用户协议 at 78 to 81 (end 82 exclusive) and
        // 隐私政策 at 85 to 88 (end 89).
        ssb.setSpan(agreementSpan, 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                   //为第一个关键字设置点击事件
        ssb.setSpan(policySpan, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
// 设置超链接文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3030"));
        // Colours the same two ranges as the click spans, using the colour their updateDrawState
        // already sets.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3030")), 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());         //设置点击事件生效
        messageTv.setText(ssb);
    }

    /**
     * 是否要显示弹窗，再实例化
     */
    public static boolean showPrivacy(Context activity, OnClickBottomListener onClickBottomListener) {

        boolean first = activity.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);

        if (first) {

            new PrivacyDialog(activity, onClickBottomListener).show();
        }
        return first;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Because neither an outside touch nor the back key dismisses the dialog, it closes only
        // through the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run first, because refreshView and initEvent use the fields it assigns.
        initView();
        refreshView();
        initEvent();
    }
}
