package com.common.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Role picker of the ask form: reports (nickname, role id) with onRefreshQuetionTypeMQRole once
 * settled.
 */
public class EasyRoleTypeView extends EasyTypeWheelView {

    public EasyRoleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the nicknames and their role ids and selects the first row, without calling back. */
    public void setDataList(List<String> labels, List<String> keys) {
        setData(labels, keys);
    }

    @Override
    protected void onItemSelected(int index) {
        // Scrolling reports nothing here. The role id is "" when fewer ids than nicknames were
        // given.
        if (getCallback() != null) {
            getCallback().onRefreshQuetionTypeMQRole(getLabel(index), getKey(index));
        }
    }
}
