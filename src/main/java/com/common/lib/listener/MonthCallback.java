package com.common.lib.listener;

/**
 * Month picker callback: scrolling value first, settled value on refresh.
 */
public interface MonthCallback {


    /**
     * 滚动时
     *
     * @param month
     */
    public  void onScrollingMonth(int month);
    /**
     * 刷新后
     *
     * @param month
     */
    public  void onRefreshMonth(int month);
}
