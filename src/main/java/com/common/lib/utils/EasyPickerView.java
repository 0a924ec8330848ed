package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.YearCallback;

import java.util.List;

/**
 * Year picker wheel: rows are numbers as text ("1950"); the YearCallback gets the number of the
 * middle row, onScrolling while scrolling and onRefresh once settled.
 */
public class EasyPickerView extends EasyWheelView {

    private YearCallback callback;

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the rows and selects the first one, without calling back. */
    public void setDataList(List<String> dataList) {
        setLabels(dataList);
    }

    public void setYearListen(YearCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onItemScrolling(int index) {
        // Rows that do not parse as a whole number call nothing; "1950" reports 1950.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onScrolling(value);
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // Reached only after a gesture has settled. setDataList never gets here, so the initial
        // first row is not reported.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onRefresh(value);
        }
    }
}
