/*
 * Base for the authorization page setup of the phone number auth SDK. It keeps the auth helper,
 * the page activity and its application context, builds the optional text views placed on the
 * page, and works out the screen size in dp for the page's orientation. Subclasses fill in
 * configAuthPage. updateScreenSize must run before a subclass reads mScreenWidthDp or
 * mScreenHeightDp, which stay 0 until then.
 */
package com.hg.grzj.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.grzj.other.OtherUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {
    /**
     * PhoneNumberAuthHelper实例
     */
    public PhoneNumberAuthHelper mAuthHelper;
    /**
     * 基于Application的Context
     */
    public Context mContext;
    /**
     * 授权页Activity
     */
    public Activity mActivity;
    /**
     * 屏幕宽度 单位dp
     */
    public int mScreenWidthDp;
    /**
     * 屏幕高度 单位dp
     */
    public int mScreenHeightDp;


    /**
     * 创建授权页配置
     *
     * @param activity   授权页Activity
     * @param mAuthHelper 授权SDK核心功能类实例
     */
    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        // Every call builds a FullPortConfig whatever the activity; no other subclass is chosen
        // here.
        BaseUIConfig mUIConfig = new FullPortConfig(activity, mAuthHelper);
        return mUIConfig;
    }

    /**
     * 授权页配置函数
     */
    abstract public void configAuthPage();

    /**
     * onResume，可以更新状态
     */
    public void onResume() {
    }

    /**
     * 构造函数
     *
     * @param activity   授权页Activity
     * @param mAuthHelper 授权SDK核心功能类实例
     */
    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        this.mActivity = activity;
        // The application context is used for the dp conversions, while views are still created
        // from mActivity.
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = mAuthHelper;


    }

    /**
     * 初始化“切换到验证码登录”这个Textview，是一个动态控件
     *
     * @param marginTopDP 距离标题栏的距离
     * @return 创建好的切换view
     */
    protected View initSwitchView(int marginTopDP) {
        TextView tv = new TextView(mActivity);
        // The view is 50 dp tall and as wide as its text; a 30 dp right margin plus
        // ALIGN_PARENT_RIGHT pin it to the right edge, with -1 standing for RelativeLayout.TRUE.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, OtherUtil.dp2px(mActivity,50));
        rlp.setMargins(0, OtherUtil.dp2px(mContext, marginTopDP), OtherUtil.dp2px(mContext, 30), 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        tv.setText("切换到验证码登录");
        tv.setTextColor(Color.parseColor("#FF443D"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setLayoutParams(rlp);
        return tv;
    }

    /**
     * 初始化“联系客服”这个Textview，是一个动态控件
     *
     * @param marginTopDP 距离标题栏的距离
     * @return 创建好的客服view
     */
    protected View initKefu(int marginTopDP) {
        TextView tv = new TextView(mActivity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, OtherUtil.dp2px(mActivity,50));
        // Mirrors initSwitchView on the left side: 30 dp left margin with ALIGN_PARENT_LEFT, the
        // same 50 dp height and marginTopDP offset, and grey text.
        rlp.setMargins(OtherUtil.dp2px(mContext, 30), OtherUtil.dp2px(mContext, marginTopDP), 0, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        tv.setText("联系客服");
        tv.setTextColor(Color.parseColor("#A6A6A6"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setLayoutParams(rlp);
        return tv;
    }


    /**
     * 更新屏幕方向
     *
     * @param updateScreenSize 屏幕方向
     */
    protected void updateScreenSize(int updateScreenSize) {
        // Both sizes are converted from pixels to dp up front; which one becomes the width depends
        // on the orientation chosen below.
        int phoneHeight = OtherUtil.px2dp(mContext, OtherUtil.getPhoneHeightPixels(mContext));
        int phoneWidth = OtherUtil.px2dp(mContext, OtherUtil.getPhoneWidthPixels(mContext));

        int currentOrientation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // An argument of 3 is replaced with the orientation the activity requested, so that
        // request decides the layout instead.
        if (updateScreenSize == 3) {
            updateScreenSize = mActivity.getRequestedOrientation();
        }

        if (updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // 1 equals Surface.ROTATION_90, so a landscape request takes the swapped branch; for a
            // 360 by 780 dp phone this gives a width of 780 and a height of 360.
            currentOrientation = 1;
        } else if (updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                updateScreenSize == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            // 2 equals Surface.ROTATION_180, which keeps the phone's own width and height.
            currentOrientation = 2;
        }

        // Any other request leaves the display's real rotation in place, so the size follows how
        // the device is actually turned.
        switch (currentOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = phoneWidth;
                mScreenHeightDp = phoneHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = phoneHeight;
                mScreenHeightDp = phoneWidth;
                break;
        }
    }


}
