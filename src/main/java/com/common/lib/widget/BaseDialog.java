/*
 * Dialog base whose style, layout and views are looked up by resource name, and whose window is
 * sized when it is created. onCreate runs the subclass hooks first and then sets the window's
 * size, which comes either from the full screen metrics or from a width and height picked by
 * orientation, screen size and mScale. The window is then centred with a transparent background
 * and ignores outside touches. The boolean constructor leaves mScale at 0f, and mScale is read
 * only when mMatchParent is false.
 */
package com.common.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.ResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{

    private boolean mMatchParent;
    private float mScale;

    public BaseDialog(Context context, boolean match) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mMatchParent = match;
    }

    public BaseDialog(Context context, float scale) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mScale = scale;
    }

    public BaseDialog(Context context, float scale, String themeName) {
        super(context, ResourceUtil.getStyleId(context, themeName));
        mScale = scale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before any content is added, and loadLayout inside initView adds it,
        // because Android throws if the title feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The subclass layout and views are set up first, so the sizing below applies to a window
        // that already has its content.
        initView();
        Window window = getWindow();
        window.setBackgroundDrawableResource(ResourceUtil.getColorId(getContext(), "transparent"));
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mMatchParent) {
            lp.width = CommonUtil.getWidthMetrics(getContext());
            lp.height = CommonUtil.getHeightMetrics(getContext());
        } else {
            if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                // For example, with a 1080 px wide portrait screen and mScale 1, the width is 420
                // dp converted to px, and the height becomes that width times about 1.067.
                if (screenWidth >= 720) {
                    lp.width = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (screenWidth >= 480) {
                    lp.width = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    // Below 480 px the width ignores mScale, so a 400 px screen gives 360 px, but
                    // the height on the next line still multiplies by mScale.
                    lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
                }
                lp.height = (int) (lp.width * 1.066666667f * mScale);
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                if (screenHeight >= 720) {
                    lp.height = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (screenHeight >= 480) {
                    lp.height = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
                }
                // In landscape the width is 9/16 of the screen width, so 1920 gives 1080. The
                // multiplication comes before the division, so no precision is lost to integer
                // division.
                lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 16;
            }
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Runs the hooks in a fixed order. Views can only be found after loadLayout has set the
     * content, and listeners come last.
     */
    private void initView() {
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }
    public void setContentView(String resName){
        super.setContentView(ResourceUtil.getLayoutId(getContext(), resName));
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
    protected abstract void loadLayout();

    public View findViewById(String resName){
        return super.findViewById(ResourceUtil.getId(getContext(), resName));
    }

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void  setListener();

}
