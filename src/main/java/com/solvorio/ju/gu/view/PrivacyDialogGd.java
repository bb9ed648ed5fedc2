/*
 * Runs the same consent flow as PrivacyDialog and shares its LuckyPrivacy first flag, so agreeing
 * in either dialog suppresses both. It uses the dialog_privacy_gd layout and blue link text, and
 * its spans keep ClickableSpan's default drawing instead of overriding it. show is overridden to
 * rebuild the message after the dialog is displayed, so the text is built again on each show.
 */
package com.solvorio.ju.gu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvorio.ju.gu.activity.PrivacyActivity;
import com.solvorio.ju.gu.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialogGd extends Dialog {
    private final OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;


    public PrivacyDialogGd(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.PrivacyDialogStyle);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void onAgreeClick(View view) {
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
        ssb.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
// 设置超链接
        ClickableSpan agreementSpan = new ClickableSpan() {
            // Opens PrivacyActivity with 1 for the agreement phrase, as PrivacyDialog does; the
            // policy span passes 0.
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.launch(getContext(), 1);
            }
        };
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.launch(getContext(), 0);
            }
        };

        // Same hard-coded offsets as PrivacyDialog: 78 to 82 covers 用户协议 and 85 to 89 covers 隐私政策
        // in this text.
        ssb.setSpan(agreementSpan, 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                   //为第一个关键字设置点击事件
        ssb.setSpan(policySpan, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
// 设置超链接文字颜色
        messageTv.setText(ssb);
        // Blue foreground spans cover the same two ranges as the click spans.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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

            new PrivacyDialogGd(activity, onClickBottomListener).show();
        }
        return first;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_gd);
        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Order matters here: refreshView and initEvent use the fields that initView assigns.
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        // On the first display, super.show() runs onCreate, which binds messageTv, so refreshView
        // must follow it; calling refreshView before it would hit a null field the first time.
        super.show();
        refreshView();
    }
}
