package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.common.lib.listener.MonthCallback;

import java.util.List;

/**
 * Month picker wheel: rows are numbers as text ("05"); the MonthCallback gets the number of the
 * middle row, onScrollingMonth while scrolling and onRefreshMonth once settled.
 */
public class EasyPickerMonthView extends EasyWheelView {

    private MonthCallback callback;

    public EasyPickerMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the rows and selects the first one, without calling back. */
    public void setDataList(List<String> dataList) {
        setLabels(dataList);
    }

    public void setMonthListen(MonthCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onItemScrolling(int index) {
        // Rows that do not parse as a whole number call nothing; "05" reports 5.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onScrollingMonth(value);
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // Reached only after a gesture has settled. setDataList never gets here, so the initial
        // first row is not reported.
        Integer value = getNumber(index);
        if (callback != null && value != null) {
            callback.onRefreshMonth(value);
        }
    }
}
