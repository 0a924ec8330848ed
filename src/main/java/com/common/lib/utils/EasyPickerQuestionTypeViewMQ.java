package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Question-type picker of the ask form: reports (label, type key) with onRefreshQuetionTypeMQ once
 * settled.
 */
public class EasyPickerQuestionTypeViewMQ extends EasyTypeWheelView {

    public EasyPickerQuestionTypeViewMQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the labels and their type keys and selects the first row, without calling back. */
    public void setDataList(List<String> labels, List<String> keys) {
        setData(labels, keys);
    }

    @Override
    protected void onItemSelected(int index) {
        // No scrolling override here: this picker reports only the settled row, and a key of ""
        // when keys are missing.
        if (getCallback() != null) {
            getCallback().onRefreshQuetionTypeMQ(getLabel(index), getKey(index));
        }
    }
}
