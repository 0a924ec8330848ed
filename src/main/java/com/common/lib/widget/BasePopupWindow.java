/*
 * Popup base that takes focus, is dismissed by touches outside it, and wraps its content height.
 * Its constructors run loadViewLayout, which must set mContentView through a setContentView
 * overload, then findViewById, processLogic and setListener, all of which find their views through
 * mContentView. These hooks run during construction, before the subclass's own field initialisers.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.common.lib.utils.ResourceUtil;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;
    protected View mContentView;
    protected int mDirection;

    public BasePopupWindow(Context context, int direction, int width) {
        super(context);
        mDirection = direction;
        init(context, width);
    }

    /**
     * mDirection keeps its default of 0 with this constructor.
     */
    public BasePopupWindow(Context context, int width) {
        super(context);
        init(context, width);
    }

    private void init(Context context, int width) {
        mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty ColorDrawable gives the popup a background, which lets outside touches dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        loadViewLayout();
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById();

        processLogic();

        setListener();
    }

    public void setContentView(int layoutID) {
        // Inflating with a null root means the layout's root has no parent, so its own layout
        // parameters are not applied.
        mContentView = LayoutInflater.from(mContext).inflate(layoutID, null);
        super.setContentView(mContentView);
    }

    public void setContentView(String layoutName) {
        mContentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(View contentView) {
        mContentView = contentView;
        super.setContentView(mContentView);
    }

    public abstract void loadViewLayout();

    public View findViewById(int resInt) {
        // mContentView must already be set by loadViewLayout, otherwise this throws
        // NullPointerException.
        return mContentView.findViewById(resInt);
    }

    public View findViewById(String resName) {
        return mContentView.findViewById(ResourceUtil.getId(mContext, resName));
    }

    public abstract void findViewById();

    public abstract void processLogic();

    public abstract void setListener();

    /**
     * Calls PopupWindow.dismiss directly, skipping any dismiss override a subclass may have.
     */
    public void dismissAnimation() {
        super.dismiss();
    }

}
