package com.common.lib.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.lib.utils.AppManager;
import com.common.lib.utils.ResourceUtil;

/**
 * Base of the SDK screens: onCreate runs getExtraParams, loadViewLayout, findViewById,
 * setListener and processLogic in that order. Layouts and ids are looked up by name. Every
 * instance is registered with AppManager while it lives, so AppManager can finish it by class.
 * A subclass may set no layout at all (a headless, translucent screen).
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the subclass hooks run, so AppManager can find even a screen that
        // finishes in getExtraParams.
        AppManager.getAppManager().addActivity(this);
        getExtraParams();
        loadViewLayout();
        // Must follow loadViewLayout; before a layout is set, id lookups return null.
        findViewById();
        setListener();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so AppManager no longer holds a destroyed activity.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** Reads the Intent extras. */
    protected abstract void getExtraParams();

    /** Sets the layout, usually with setContentView(String); may do nothing. */
    protected abstract void loadViewLayout();

    /** Looks up the views of the layout. */
    protected abstract void findViewById();

    /** Attaches the listeners. */
    protected abstract void setListener();

    /** Fills the views and starts the screen's work. */
    protected abstract void processLogic();

    /**
     * Sets the layout named layoutName (a layout resource of this app).
     */
    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    /**
     * The view whose id is named idName, or null when the layout has none.
     */
    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }

    /**
     * Sets the title of the layout's top bar (TopBarView: "tvTitle") and shows or hides its back
     * area ("imBack"). Does nothing for a part the layout lacks.
     */
    protected void showTopBarImg(boolean showImg, String title) {
        View tvTitle = findViewById("tvTitle");
        // instanceof is also false for null, so a layout without a title is left alone.
        if (tvTitle instanceof TextView) {
            ((TextView) tvTitle).setText(title);
        }
        View imBack = findViewById("imBack");
        if (imBack != null) {
            // GONE, unlike INVISIBLE, also frees the space of the back area.
            imBack.setVisibility(showImg ? View.VISIBLE : View.GONE);
        }
    }
}
