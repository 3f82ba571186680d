/*
 * Shows MyClassModel labels as rows. Two flags, editable and highlighted, are applied on every
 * bind, and their setters redraw the whole list. In edit mode a delete button removes the label
 * from the in-memory list only.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.MyClassModel;

public class LabelAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, MyClassModel> {

    Context context;

    boolean editable = false;
    boolean highlighted = false;

    public LabelAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Tapping the row background goes to the base adapter's click listener.
        bindClickListener(holder.getView(R.id.lay_item_bg), position);

        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(getItem(position).getVal());
        // When highlighted, the label gets white text on the bg_label_m background. When not
        // highlighted, the colours are left unchanged.
        if (highlighted) {
            tvName.setTextColor(Color.parseColor("#FFFFFF"));
            tvName.setBackgroundResource(R.drawable.bg_label_m);
        }
        holder.getView(R.id.btn_del).setVisibility(editable ? View.VISIBLE : View.GONE);
        // Removes the label from the adapter's list only; nothing is saved or sent anywhere.
        holder.getView(R.id.btn_del).setOnClickListener(view -> {
            getItems().remove(position);
            notifyDataSetChanged();
        });
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_label, parent, false));
    }
}
