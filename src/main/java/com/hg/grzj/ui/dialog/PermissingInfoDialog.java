/*
 * Top-anchored, full-width, cancelable dialog showing a title and body text from the
 * dialog_permissing_info layout. onCreate inflates the layout, finds both text views and sets the
 * window's top gravity, width and slide animation.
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

public class PermissingInfoDialog extends Dialog {
    /**
     * Assigned only in onCreate, so setTitle and setContent must run after the dialog has been
     * created, for example after show(); earlier calls hit null views.
     */
    private TextView mPInfoTitle,mPInfoTv;

    public PermissingInfoDialog(@NonNull Context context) {
        super(context);
    }

    public PermissingInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PermissingInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitle(String title)
    {
        mPInfoTitle.setText(title);
    }

    public void setContent(String content)
    {
        mPInfoTv.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissing_info);

        mPInfoTitle = findViewById(R.id.permissing_info_title);
        mPInfoTv = findViewById(R.id.permissing_info_info);

        Window dialogWindow = getWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置位置
        dialogWindow.setWindowAnimations(R.style.DialogTopAnimations);
        // The attributes are modified and then passed back through setAttributes so the window
        // applies the new gravity and width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
