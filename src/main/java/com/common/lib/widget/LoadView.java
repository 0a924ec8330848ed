package com.common.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.utils.AppUtils;
import com.common.lib.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 加载对话框
 */
public class LoadView {
    /**
     * LOADERS and VIEWS are parallel lists: index i of each belongs to the same dialog. Each stop
     * call empties both, so they hold only the dialogs shown since the last stop.
     */
    private static final ArrayList<Dialog> LOADERS = new ArrayList<>();
    private static final ArrayList<CircleProgress> VIEWS = new ArrayList<>();
    private static final int LOADER_OFFSET_SCALE = 10;
    private static final int LOADER_SIZE_SCALE = 8;
    /**
     * Reset on each stop call so the listener fires at most once per call, however many dialogs
     * finish.
     */
    private static int dismissCount = 0;

    /**
     * Displays a loading dialog.
     * @param context the context the dialog is shown in
     * @param msg     the text shown under the progress circle
     */
    public static void showLoading(Context context, String msg) {
        // Must be called with a context that can host a window, since the dialog is shown
        // immediately.
        Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "dialog"));
        View view = AppUtils.inflate(context, ResourceUtil.getLayoutId(context, "view_loadview"));
        AppUtils.getScreenWidth(context);
        AppUtils.getScreenHeight(context);
        // Content is fixed at 120dp by 120dp.
        view.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dip2px(context, 120), AppUtils.dip2px(context, 120)));
        TextView tvShow = (TextView) view.findViewById(ResourceUtil.getId(context, "tvShow"));
        CircleProgress circleProgress = (CircleProgress) view.findViewById(ResourceUtil.getId(context, "progress_bar"));
        tvShow.setText(msg);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Added to both lists together to keep their indices aligned.
        LOADERS.add(dialog);
        VIEWS.add(circleProgress);
        dialog.show();
    }

    /**
     * Displays a loading dialog with the default loading text.
     * @param context the context the dialog is shown in
     */
    public static void showLoading(Context context) {
        showLoading(context, AppUtils.getString(context, ResourceUtil.getStringId(context, "loading")));
    }

    /**
     * Dismisses the loading dialog.
     */
    public static void stopLoading() {
        stopLoading(-1);
    }

    /**
     * Dismisses the loading dialog.
     * @param flag 0 or less dismisses at once, 3 finishes as failed, any other as succeeded
     */
    public static void stopLoading(int flag) {
        stopLoading(flag, null);
    }

    /**
     * Dismisses the loading dialog.
     * @param flag            0 or less dismisses at once, 3 finishes as failed, any other as succeeded
     * @param dismissListener called once after the dialogs have been dismissed
     */
    public static void stopLoading(int flag, DismissListener dismissListener) {
        Log.e("Test", "test>>>mAppLoginListener>>>3");
        // Every dialog shown since the last stop is processed; dismiss skips those not showing.
        dismissCount = 0;
        for (int i = 0; i < LOADERS.size(); i++) {
            Dialog dialog = LOADERS.get(i);
            CircleProgress cp = VIEWS.get(i);
            // A flag of 0 or less cancels without any finishing animation and never calls the
            // listener.
            if (flag <= 0) {
                dismiss(dialog);
            } else if (flag == 3) {
                setCircleProgressState(cp, dialog, 3, dismissListener);
            } else {
                // Any positive flag other than 3 is shown as state 2.
                setCircleProgressState(cp, dialog, 2, dismissListener);
            }
        }
        LOADERS.clear();
        VIEWS.clear();
    }

    /**
     * Sets the loading status.
     * @param cp           the CircleProgress.
     * @param dialog       the Dialog.
     * @param state        the loading state.
     * @param dismissListener the loading end listener.
     */
    private static void setCircleProgressState(CircleProgress cp, final Dialog dialog, int state, final DismissListener dismissListener) {
        if (cp != null) {
            // The progress view plays its finish state before the 600 ms delayed dismissal below.
            cp.finish(state);
            Log.e("test", "test>>>mAppLoginListener>>>1");
            // Delay 600触发
            cp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Several dialogs each post this runnable; dismissCount ensures only the first
                    // to run invokes the listener.
                    if (dismissListener != null) {
                        dismiss(dialog);
                        if (dismissCount == 0) {
                            dismissListener.dismiss();
                            dismissCount++;
                        }
                        Log.e("test", "test>>>mAppLoginListener>>>2");
                    } else {
                        dismiss(dialog);
                    }
                }
            }, 600);
        } else {
            // Without a progress view the dialog is dismissed at once and the listener is not
            // called.
            dismiss(dialog);
        }
    }

    /**
     * If the loading dialog is displayed on the screen, then cancel.
     * @param dialog loading dialog
     */
    private static void dismiss(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            // cancel also triggers any cancel listener on the dialog, unlike dismiss.
            dialog.cancel();
        }
    }

    /**
     * Called once when the loading dialog has been dismissed.
     */
    public interface DismissListener {
        public void dismiss();
    }
}
