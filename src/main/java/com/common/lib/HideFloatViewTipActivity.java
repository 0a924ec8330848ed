/*
 * Shows a tip dialog with a checkbox-like row. Each tap on the row shows or hides the check mark
 * and flips dialogTipSelected between 0 and 1. Confirm saves that value under "dialogTipSelected"
 * in the "dialog_tip" preferences, calls the shared callback's onfinish and closes. Cancel closes
 * without saving or calling back.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.listener.DialogTipCallback;
import com.common.lib.utils.ResourceUtil;

public class HideFloatViewTipActivity extends Activity {
    TextView cancel_tv;
    TextView confirm_tv;
    LinearLayout dialog_tip;
    ImageView confirm_point2;

    /**
     * 1 while the check mark is shown, 0 while it is hidden; each screen starts at 0.
     */
    int dialogTipSelected=0;
    /**
     * Static, so one callback serves every instance. setDialogTipCallback must be called before
     * confirm is pressed, or onfinish is called on null.
     */
    static DialogTipCallback mDialogTipCallback;

    public static void setDialogTipCallback(DialogTipCallback dialogTipCallback) {
        mDialogTipCallback = dialogTipCallback;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this,"hide_float_view_tip"));
        confirm_point2=(ImageView)findViewById(ResourceUtil.getId(this, "confirm_point2"));
        cancel_tv=(TextView)findViewById(ResourceUtil.getId(this, "cancel_tv"));
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so these animations replace the default close
                // transition.
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });
        confirm_tv=(TextView)findViewById(ResourceUtil.getId(this, "confirm_tv"));
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreferences=getSharedPreferences("dialog_tip",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=mSharedPreferences.edit();
                // dialogTipSelected only ever holds 0 or 1, so both branches store exactly its
                // current value.
                if (dialogTipSelected==0){
                    editor.putInt("dialogTipSelected",0);
                }else {
                    editor.putInt("dialogTipSelected",1);
                }
                // commit writes synchronously, so the saved choice is already stored when onfinish
                // runs.
                editor.commit();
                mDialogTipCallback.onfinish();
                finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });
        dialog_tip=(LinearLayout)findViewById(ResourceUtil.getId(this, "dialog_tip"));
        dialog_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipSelected==0){
                    confirm_point2.setVisibility(View.VISIBLE);
                    dialogTipSelected=1;
                }else {
                    confirm_point2.setVisibility(View.GONE);
                    dialogTipSelected=0;
                }
            }
        });
    }
}
