package com.common.lib.utils.recyclerView.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one row layout; subclasses fill a row in
 * bindView. The adapter keeps its own copy of the items.
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<CommonAdapterHelper> {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * Only replaceAll changes this list.
     */
    private final List<T> data = new ArrayList<>();

    public CommonRecycleAdapter(Context context, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /**
     * Fills one row.
     *
     * @param position the item's position in the list, from 0
     */
    public abstract void bindView(CommonAdapterHelper helper, T item, int position, int viewType);

    @Override
    public CommonAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies the row's layout params.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new CommonAdapterHelper(itemView);
    }

    @Override
    public void onBindViewHolder(CommonAdapterHelper holder, int position) {
        // The layout is the same for every view type. viewType only reaches bindView.
        bindView(holder, data.get(position), position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces all items with a copy of list (null empties it) and redraws the rows. Later changes
     * to the caller's list show only after another replaceAll.
     */
    public void replaceAll(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Rebinds every row with no item animations.
        notifyDataSetChanged();
    }
}
