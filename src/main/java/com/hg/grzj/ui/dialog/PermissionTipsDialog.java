/*
 * Top-anchored, full-width, cancelable dialog showing a title and an info line from the
 * dialog_permission_tips layout. onCreate inflates the layout, binds both text views and sets the
 * window's top gravity, width and entry animation.
 */
package com.hg.grzj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;

public class PermissionTipsDialog extends Dialog {
    /**
     * Both views are bound only in onCreate, so setTitleTips and setInfo need the dialog created
     * first, for example after show(); earlier calls meet null fields.
     */
    private TextView mTitleTv;
    private TextView mInfoTv;

    public PermissionTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissionTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitleTips(String titleTips)
    {
        mTitleTv.setText(titleTips);
    }

    public void setInfo(String info)
    {
        mInfoTv.setText(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tips);

        mTitleTv = findViewById(R.id.permission_tips_title_tv);
        mInfoTv = findViewById(R.id.permission_tips_info_tv);

        Window dialogWindow = getWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置位置
        dialogWindow.setWindowAnimations(R.style.DialogAnimations_one);
        // Edits to the returned attributes take effect only once they are written back through
        // setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
