package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.QuetionTypeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the customer-service pickers: a wheel of labels, each with a key (type id, role id,
 * server id) kept alongside, reporting to a QuetionTypeCallback.
 */
public abstract class EasyTypeWheelView extends EasyWheelView {

    private final List<String> keys = new ArrayList<>();
    /**
     * Null until set; every hook checks getCallback before reporting.
     */
    private QuetionTypeCallback callback;

    public EasyTypeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the rows and their keys (both copied) and selects the first row, without calling back. */
    protected void setData(List<String> labels, List<String> keys) {
        this.keys.clear();
        // Copied, so later changes to the caller's list do not shift keys against rows. A null
        // list leaves no keys.
        if (keys != null) {
            this.keys.addAll(keys);
        }
        setLabels(labels);
    }

    public void setQuetionTypeListen(QuetionTypeCallback callback) {
        this.callback = callback;
    }

    /** The callback, or null when none is set. */
    protected QuetionTypeCallback getCallback() {
        return callback;
    }

    /** The key of row index; "" when the keys list is shorter than the labels. */
    protected String getKey(int index) {
        // Keys and labels are matched by position only.
        return index < keys.size() ? keys.get(index) : "";
    }

    /** Scrolling reports nothing unless a subclass says otherwise. */
    @Override
    protected void onItemScrolling(int index) {
    }
}
