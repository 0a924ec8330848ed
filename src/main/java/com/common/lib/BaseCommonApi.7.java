package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseCommonApi implements BaseApi {
    private Activity mActivity;
    List<String> list;
    List<String> list2;
    public Context mContext;
    private Boolean isRememberPsw = true;
    private ImageView remember_password_select_iv;
    private int selectItem;
    private String account;
    private EditText qsrzh_et, qsrmm_et;
    private TextView gray_line_tv;

    // Account drop-down: fills a popup list from the saved accounts and, on selection,
    // restores the chosen account and password into the login fields.
    private void showListPopulWindow() {

        if (SharedPreferenceUtil.getPreference(mContext, "account2", "").equals("")) {
            account = (String) SharedPreferenceUtil.getPreference(mActivity, "account", "");
        } else {
            account = (String) SharedPreferenceUtil.getPreference(mContext, "account2", "");
        }
        SharedPreferences sp = mContext.getSharedPreferences("accountMessage", Activity.MODE_PRIVATE);
        Map<String, ?> allContent = sp.getAll();
        list = new ArrayList<String>();
        list2 = new ArrayList<String>();

        for (int i = 0; i < allContent.size() / 2; i++) {
            String string = sp.getString("account" + (i + 1), "");
            String string2 = sp.getString("psw" + (i + 1), "");
            if (!account.equals(string)) {
                if (!string.equals("")) {
                    list.add(string);
                    list2.add(string2);
                }
            }
        }
        final ListPopupWindow listPopupWindow;
        listPopupWindow = new ListPopupWindow(mActivity);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, ResourceUtil.getLayoutId(mActivity, "account_item"), ResourceUtil.getId(mActivity, "account_item_tv"), list);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(gray_line_tv);
        listPopupWindow.setModal(true);
        listPopupWindow.setWidth(AppUtils.dip2px(mActivity, 170.0F));
        listPopupWindow.setBackgroundDrawable(new LayerDrawable(
                new Drawable[]{ContextCompat.getDrawable(mActivity, ResourceUtil.getDrawableId(mActivity, "shape_corner_textview_white_grey"))}));

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem = position;
                qsrzh_et.setText(list.get(selectItem));
                qsrmm_et.setText(list2.get(selectItem));
                qsrmm_et.setFocusable(true);
                qsrmm_et.setFocusableInTouchMode(true);
                qsrmm_et.requestFocus();
                qsrmm_et.setSelection(qsrmm_et.getText().length());
                SharedPreferenceUtil.savePreference(mContext, "account2", list.get(selectItem));
                SharedPreferenceUtil.savePreference(mContext, "psd2", list2.get(selectItem));
                if (list2.get(selectItem).equals(""))
                    isRememberPsw = false;
                else
                    isRememberPsw = true;
                if (isRememberPsw)
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_selected"));
                else
                    remember_password_select_iv.setImageResource(ResourceUtil.getDrawableId(mActivity, "remember_psw_not_selected"));
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }
}
