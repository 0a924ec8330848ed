/*
 * Single callback delivering SKU detail data as one string, with no failure path.
 */
package com.common.lib.listener;

public interface QuerySkuDetailListener {
    void onResponseData(String data);
}
