package com.common.lib.utils;

/**
 * Number of days in a month, for the birthday pickers.
 */
public class CountDayUtil {

    /**
     * Days in month (1-12) of year, with Gregorian leap years; 31 for a month out of range.
     */
    public static int days(int year, int month) {
        switch (month) {
            case 2:
                // 1900 gives 28 because it is divisible by 100 but not 400. 2000 and 2024 give 29.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
