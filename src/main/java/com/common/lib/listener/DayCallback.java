package com.common.lib.listener;

/**
 * Day picker callback: onScrollingDay while moving, onRefreshDay once settled.
 */
public interface DayCallback {


    /**
     * 滚动时
     *
     * @param day
     */
    public  void onScrollingDay(int day);
    /**
     * 刷新后
     *
     * @param day
     */
    public  void onRefreshDay(int day);
}
