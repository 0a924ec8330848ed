package com.common.lib.utils.recyclerView.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of CommonRecycleAdapter: finds the row's child views by id (cached) and sets
 * their text, colour, background and click listener.
 */
public class CommonAdapterHelper extends RecyclerView.ViewHolder {

    /**
     * The cache lives as long as the holder. Holders are reused across rows, so each id is
     * searched once per row view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonAdapterHelper(View itemView) {
        super(itemView);
    }

    /** The child view with the given id, or the row itself for the row's own id. */
    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id missing from the row caches null. SparseArray.get then returns null again, so
            // the id is searched again on every call.
            view = itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A view of the wrong type, such as setText on an ImageView, fails
        // with ClassCastException in the setter.
        return (V) view;
    }

    public CommonAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
