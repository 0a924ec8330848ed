/*
 * Click listener whose onClick does nothing; Serializable, so subclasses override onClick.
 */
package com.common.lib.listener;

import android.view.View;

import java.io.Serializable;

public class MyClickListener implements View.OnClickListener, Serializable {

    @Override
    public void onClick(View view) {

    }
}
