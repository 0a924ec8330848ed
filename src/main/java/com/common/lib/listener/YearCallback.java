package com.common.lib.listener;

/**
 * Year picker callback: onScrolling while moving, onRefresh once settled.
 */
public interface YearCallback {


    /**
     * 滚动时
     *
     * @param year
     */
    public  void onScrolling(int year);
    /**
     * 刷新后
     *
     * @param year
     */
    public  void onRefresh(int year);
}
