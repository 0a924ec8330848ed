/*
 * Works the same way as HideFloatViewTipActivity but uses its own layout, "hide_float_view_tip2".
 * Confirm stores the choice under "dialogTipSelectedOfHideView" in the same "dialog_tip"
 * preferences file, so both saved choices are kept side by side. It then calls onfinishOfHideView
 * on the shared callback and closes. Cancel closes without saving.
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

public class HideFloatViewTipActivity2 extends Activity {
    TextView cancel_tv;
    TextView confirm_tv;
    LinearLayout dialog_tip;
    ImageView confirm_point2;

    /**
     * Toggled by taps on the tip row: 1 while confirm_point2 is visible, 0 while it is gone.
     */
    int dialogTipSelected=0;
    /**
     * Static and separate from the callback held by HideFloatViewTipActivity. It must be set
     * through setDialogTipCallback here before confirm is tapped.
     */
    static DialogTipCallback mDialogTipCallback;

    public static void setDialogTipCallback(DialogTipCallback dialogTipCallback) {
        mDialogTipCallback = dialogTipCallback;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this,"hide_float_view_tip2"));
        confirm_point2=(ImageView)findViewById(ResourceUtil.getId(this, "confirm_point2"));
        cancel_tv=(TextView)findViewById(ResourceUtil.getId(this, "cancel_tv"));
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Sets the close animation to exit_anim and enter_anim; it must follow finish to
                // affect this transition.
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });
        confirm_tv=(TextView)findViewById(ResourceUtil.getId(this, "confirm_tv"));
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreferences=getSharedPreferences("dialog_tip",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=mSharedPreferences.edit();
                // Both branches write the current 0 or 1 value, under a key that differs from the
                // other tip screen's key.
                if (dialogTipSelected==0){
                    editor.putInt("dialogTipSelectedOfHideView",0);
                }else {
                    editor.putInt("dialogTipSelectedOfHideView",1);
                }
                // The synchronous commit makes sure the stored value is in place before
                // onfinishOfHideView runs.
                editor.commit();
                mDialogTipCallback.onfinishOfHideView();
                finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });
        dialog_tip=(LinearLayout)findViewById(ResourceUtil.getId(this, "dialog_tip"));
        dialog_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips both the check mark and the flag together, so the saved value
                // always matches what the user last saw.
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
