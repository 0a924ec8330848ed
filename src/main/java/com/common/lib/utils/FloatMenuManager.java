package com.common.lib.utils;

import android.app.Activity;
import android.content.Context;

import com.common.lib.DataStore;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.widget.floatview.FloatView;

import java.util.HashMap;

/**
 * Entry of the game's showFloatView/destroySDK to the float button (widget/floatview/FloatView).
 * Showing asks the server for the float menu (TOUCH_BAR, as initFloatView does after login) and
 * puts the button back with it at its last saved place; destroying removes the button and drops
 * the FloatView singleton.
 */
public class FloatMenuManager {

    /**
     * Created eagerly; there is only one manager for the process.
     */
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    /**
     * Kept for destroyFloatView, which needs the Activity of the last show.
     */
    private Activity activity;
    /** Bumped by every show and destroy, so a late menu reply of an older call is dropped. */
    private int generation;

    private FloatMenuManager() {
    }

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the float button on context, which must be the game's Activity.
     */
    public void showFloatMenu(Context context) {
        if (!(context instanceof Activity)) {
            L.e("FloatMenuManager", "showFloatMenu needs an Activity");
            return;
        }
        final Activity act = (Activity) context;
        activity = act;
        // Captured for the reply: any later show or destroy changes generation and voids this
        // request.
        final int myGeneration = ++generation;
        // Only the token is posted, and none when no user is logged in.
        HashMap<String, String> params = new HashMap<>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        UrlHttpUtil.post(Constant.TOUCH_BAR, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                // A failed request is only logged; the button stays as it is.
                L.e("FloatMenuManager", code + " " + msg);
            }

            @Override
            public void onResponseData(String body) {
                // A stale reply, or one for a finishing Activity, must not bring back a button
                // that a newer call has replaced or removed.
                if (myGeneration != generation || act.isFinishing()) {
                    return;
                }
                FloatViewMessageBean bean = FastJson.pareseObject(body, FloatViewMessageBean.class);
                // Shown only when status is 1 and a submenu exists; any other reply removes the
                // button.
                if (bean != null && bean.getData() != null && bean.getData().getStatus() == 1
                        && bean.getData().getSubmenu() != null) {
                    FloatView.getInstance(act).showFirstView(bean);
                } else {
                    FloatView.shutDown();
                }
            }
        });
    }

    /**
     * Removes the float button and its menu window and drops the FloatView singleton.
     */
    public void destroyFloatView() {
        // Bumped first, so a menu reply still in flight cannot show the button again after this.
        generation++;
        FloatView.shutDown();
        if (activity != null) {
            try {
                FloatView.getInstance(activity).destroyFloatView();
            } catch (Exception e) {
                L.e("FloatMenuManager", "destroyFloatView: " + e);
            }
            activity = null;
        }
    }
}
