package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Server picker of the ask form: reports (name, server id, cpsid) with
 * onRefreshQuetionTypeMQServer once settled.
 */
public class EasyServerTypeView extends EasyTypeWheelView {

    private final List<String> cpsids = new ArrayList<>();

    public EasyServerTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the server names, their ids and cpsids (all copied) and selects the first row, without
     * calling back.
     */
    public void setDataList(List<String> labels, List<String> keys, List<String> cpsids) {
        // Cleared first, so a shorter new list keeps no cpsids from the previous one.
        this.cpsids.clear();
        if (cpsids != null) {
            this.cpsids.addAll(cpsids);
        }
        setData(labels, keys);
    }

    @Override
    protected void onItemSelected(int index) {
        if (getCallback() != null) {
            // "" when fewer cpsids than labels were given.
            String cpsid = index < cpsids.size() ? cpsids.get(index) : "";
            getCallback().onRefreshQuetionTypeMQServer(getLabel(index), getKey(index), cpsid);
        }
    }
}
