package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.DayCallback;

import java.util.List;

/**
 * Day picker wheel: rows are numbers as text ("07"); the DayCallback gets the number of the
 * middle row, onScrollingDay while scrolling and onRefreshDay once settled.
 */
public class EasyPickerDayView extends EasyWheelView {

    private DayCallback callback;

    public EasyPickerDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the rows and selects the first one, without calling back. */
    public void setDataList(List<String> dataList) {
        setLabels(dataList);
    }

    public void setDayListen(DayCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onItemScrolling(int index) {
        // Rows that do not parse as a whole number call nothing; "07" reports 7.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onScrollingDay(value);
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // Reached only after a gesture has settled. setDataList never gets here, so the initial
        // first row is not reported.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onRefreshDay(value);
        }
    }
}
