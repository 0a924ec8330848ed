package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Question-type picker of the FAQ search: reports (label, type key) with onScrollQuetionType while
 * scrolling and onRefreshQuetionType once settled.
 */
public class EasyPickerQuestionTypeView extends EasyTypeWheelView {

    public EasyPickerQuestionTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the labels and their type keys and selects the first row, without calling back. */
    public void setDataList(List<String> labels, List<String> keys) {
        setData(labels, keys);
    }

    @Override
    protected void onItemScrolling(int index) {
        if (getCallback() != null) {
            // The key is "" when fewer keys than labels were given.
            getCallback().onScrollQuetionType(getLabel(index), getKey(index));
        }
    }

    @Override
    protected void onItemSelected(int index) {
        if (getCallback() != null) {
            // Called only after a gesture has settled. setDataList never reports the initial first
            // row.
            getCallback().onRefreshQuetionType(getLabel(index), getKey(index));
        }
    }
}
