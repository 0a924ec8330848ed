package com.common.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the focused field of a login overlay page above the soft keyboard: while the keyboard
 * covers it, the page's content is scrolled up by the covered height; when the keyboard goes,
 * the page scrolls back. Follows the page across window attach/detach.
 */
public class KeyboardUtil {

    private final Activity activity;
    private final View contentView;
    /** Room left between the field and the keyboard, in dp. */
    private static final int GAP_DP = 10;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjust();
                }
            };

    /**
     * A null contentView leaves the helper doing nothing. Otherwise the layout listener is added
     * on every attach and removed on every detach, so a page that is attached again goes on being
     * adjusted.
     */
    public KeyboardUtil(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
        if (contentView == null) {
            return;
        }
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                removeListener(v.getViewTreeObserver());
                // Resets the scroll so that a page attached again starts unscrolled.
                v.scrollTo(0, 0);
            }
        });
        // The attach callback fires only on later attaches, so a view that is already attached
        // gets its listener here.
        if (isAttached(contentView)) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void adjust() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        // The root can still have height 0 before its first layout. The display height is used
        // instead.
        if (screenHeight <= 0) {
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        }
        // For example, a 1920 px screen with a visible bottom of 1100 gives 820 px. That is more
        // than 1920 / 5 = 384, so it counts as a keyboard.
        int keyboardHeight = screenHeight - visible.bottom;
        int target = 0;
        // Less than a fifth of the screen is a navigation or status bar, not a keyboard.
        if (keyboardHeight > screenHeight / 5) {
            View focused = contentView.findFocus();
            if (focused != null) {
                int[] location = new int[2];
                focused.getLocationOnScreen(location);
                // Bottom of the field as if the page were not scrolled.
                int bottom = location[1] + focused.getHeight() + contentView.getScrollY();
                int gap = CommonUtil.dip2px(activity, GAP_DP);
                // For example, a bottom of 1300, a gap of 30 and a visible bottom of 1100 give a
                // target of 230. A field that is already above the keyboard gives 0.
                target = Math.max(0, bottom + gap - visible.bottom);
            }
        }
        // The scroll is skipped when it is already at the target. A target of 0 scrolls the page
        // back once the keyboard or the focus is gone.
        if (contentView.getScrollY() != target) {
            contentView.scrollTo(0, target);
        }
    }

    private void removeListener(ViewTreeObserver observer) {
        observer.removeOnGlobalLayoutListener(layoutListener);
    }

    private static boolean isAttached(View view) {
        return view.getWindowToken() != null;
    }
}
