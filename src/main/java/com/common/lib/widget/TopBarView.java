/*
 * A title bar that inflates "view_topbar", binds a title and a back container, and starts with a
 * white background. By default, tapping back finishes the hosting Activity, and
 * setLeftBtnClickListener swaps in other behaviour. On each measure, onMeasure forces match-parent
 * width and a 45dp height into its layout params.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.utils.AppUtils;
import com.common.lib.utils.ResourceUtil;

public class TopBarView extends LinearLayout implements View.OnClickListener {

    private FrameLayout imBack;
    private TextView tvTitle;

    private int colorId;
    private int resId;
    private int titleResId;
    private boolean isShowIm;

    public TopBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView();
        findAllViews();
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These values are written after super.onMeasure, so the size measured in this pass stays
        // as it was.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        getLayoutParams().height = AppUtils.dip2px(getContext(), 45);
    }

    // 添加布局
    private void addView() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "view_topbar"), this, true);
    }

    /**
     * 绑定控件
     */
    private void findAllViews() {
        tvTitle = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvTitle"));
        imBack = (FrameLayout) findViewById(ResourceUtil.getId(getContext(), "imBack"));
        // The bar registers itself as the listener, which makes onClick the default back action.
        imBack.setOnClickListener(this);
    }

    public void setLeftBtnClickListener(OnClickListener onClickListener){
        // A view holds only one click listener, so this replaces the default finish behaviour.
        imBack.setOnClickListener(onClickListener);
    }

    private void setData() {
        // A titleResId of -1 shows an empty title, and the optional icon is sized to 55x25dp and
        // drawn to the left of the text.
        tvTitle.setText(titleResId != -1 ? AppUtils.getString(getContext(), titleResId) : "");
        setBackgroundColor(AppUtils.getColor(getContext(), colorId));
        if (isShowIm) {
            Drawable drawable = AppUtils.getDrawable(getContext(), resId);
            drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 55), AppUtils.dip2px(getContext(), 25));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }


    @Override
    public void onClick(View v) {
        // If the context is not an Activity, such as a wrapper, the click does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
