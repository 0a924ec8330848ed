/*
 * A reusable input row made of an icon, a text field and an optional divider line, with its
 * layout, views and resources all looked up by name at runtime. The constructor reads the styled
 * attributes, which fall back to defaults, then inflates, binds and applies them in that order,
 * because each step needs the one before it. Callers get the trimmed text through getInputText and
 * listen for edits through setTextWatcher.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.utils.AppUtils;
import com.common.lib.utils.ResourceUtil;

public class InputView extends LinearLayout {

    private ImageView imInput;
    private EditText edInput;
    private View viewLine;

    private boolean isShowLine;
    private int imResId;
    private int textHintId;
    private int backgroundId;

    public InputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The styleable array and every attribute index are resolved by name, and the TypedArray
        // has to be recycled once the four values below have been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableIntArray(context, "InputView"));
        isShowLine = typedArray.getBoolean(ResourceUtil.getStyleableId(context, "InputView_isShowLine"), false);
        imResId = typedArray.getResourceId(ResourceUtil.getStyleableId(context,"InputView_imRedId"), ResourceUtil.getDrawableId(context, "username"));
        textHintId = typedArray.getResourceId(ResourceUtil.getStyleableId(context,"InputView_textHint"), ResourceUtil.getStringId(context, "account_login"));
        backgroundId = typedArray.getResourceId(ResourceUtil.getStyleableId(context,"InputView_background"), ResourceUtil.getColorId(context, "white"));
        typedArray.recycle();

        // If the order changes, findAllViews finds no children and setData dereferences null
        // fields.
        addView();
        findAllViews();
        setData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Under a LinearLayout, whose params these are, replaces the layout params with full width,
        // 60dp height and 20dp side margins when they differ, so sizes set in XML are overridden
        // without asking for a new layout on every measure.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 60));
        params.leftMargin = AppUtils.dip2px(getContext(), 20);
        params.rightMargin = AppUtils.dip2px(getContext(), 20);
        MarginLayoutParams current = getParent() instanceof LinearLayout ? (MarginLayoutParams) getLayoutParams() : null;
        if (current != null && (current.width != params.width || current.height != params.height
                || current.leftMargin != params.leftMargin || current.rightMargin != params.rightMargin)) {
            setLayoutParams(params);
        }
    }

    // 添加布局
    private void addView() {
        // With attachToRoot set to true, the inflated children are added straight into this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "view_input"), this, true);
    }

    /**
     * 绑定控件
     */
    private void findAllViews() {
        edInput = (EditText) findViewById(ResourceUtil.getId(getContext(), "edInput"));
        imInput = (ImageView) findViewById(ResourceUtil.getId(getContext(), "imInput"));
        viewLine = findViewById(ResourceUtil.getId(getContext(), "viewLine"));
    }

    private void setData() {
        setBackgroundResource(backgroundId);
        // GONE, unlike INVISIBLE, lets a hidden line take up no space in the row.
        viewLine.setVisibility(isShowLine ? VISIBLE : GONE);
        imInput.setImageResource(imResId);
        edInput.setHint(textHintId);
    }

    public String getInputText() {
        // Trimming means that input of only spaces returns an empty string, and that "  abc "
        // returns "abc".
        return edInput.getText().toString().trim();
    }

    public void setTextWatcher(TextWatcher textWatcher) {
         // Each call adds another watcher rather than replacing the last one, so watchers build
         // up.
         edInput.addTextChangedListener(textWatcher);
    }
}
