/*
 * Generic RecyclerView adapter base that owns the item list and the click wiring, and leaves view
 * creation and binding to subclasses. Subclasses call bindClickListener or bindLongClickListener
 * from their bind step, and the listeners look up the item by position when the event fires. Every
 * list mutation ends with notifyDataSetChanged, so all visible rows rebind after any change.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetix.ai.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<T> {
    private OnItemClickListener<D> itemClickListener;
    private OnItemLongClickListener<D> itemLongClickListener;
    private List<D> items = new ArrayList<>();
    private Context context;

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewAdapter(Context context, List<D> items){
        this.context = context;
        // A null context is rejected before any item is stored.
        if (this.context == null) {
            throw new IllegalArgumentException("context is null");
        }
        setItems(items);
    }

    public void bindClickListener(final View view, final int position) {
        // A listener set after a row was bound does not reach that row until it is bound again,
        // because nothing is attached while the listener is null.
        if (view == null || itemClickListener == null) return;
        view.setOnClickListener(v -> {
            // Clicks that ClickUtil.isFastClick flags are dropped.
            if (ClickUtil.isFastClick())return;
            itemClickListener.onItemClick(view, getItem(position), position);
        });
    }

    public void bindLongClickListener(final View view, final int position) {
        if (view == null || itemLongClickListener == null) return;
        view.setOnLongClickListener((v) -> {
            itemLongClickListener.onItemLongClick(view, getItem(position), position);
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        });
    }

    public List<D> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<D> items) {
        // The incoming entries are copied into the adapter's own list, and a null list just
        // empties it; for example, calling setItems with three entries after two leaves exactly
        // three.
        getItems().clear();
        if (items != null) {
            getItems().addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<D> items) {
        if (items != null) {
            getItems().addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(D item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, D item) {
        getItems().add(index, item);
        notifyDataSetChanged();
    }

    public void insertItems(int index, List<D> items) {
        if (items != null) {
            getItems().addAll(index, items);
        }
        notifyDataSetChanged();
    }

    public D getItem(int index) {
        // An index outside 0 to size minus one gives null instead of throwing.
        if (index >= 0 && index < getItems().size())
            return getItems().get(index);
        return null;
    }

    public void removeItem(int index) {
        getItems().remove(index);
        notifyDataSetChanged();
    }

    public void clearItems() {
        getItems().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public void setOnItemClickListener(OnItemClickListener<D> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<D> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener<M> {
        void onItemClick(View view, M content, int position);
    }

    public interface OnItemLongClickListener<M> {
        void onItemLongClick(View view, M content, int position);
    }
}
