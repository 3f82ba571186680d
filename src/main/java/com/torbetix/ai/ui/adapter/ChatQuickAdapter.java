/*
 * Lists the user's saved quick-reply phrases, which are stored through LitePal. Tapping a row goes
 * through the base adapter's click listener. In edit mode each row shows edit and delete buttons.
 */
package com.torbetix.ai.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.ui.activity.EditChatQuickActivity;

import org.litepal.LitePal;

public class ChatQuickAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, QuickMsgModel> {

    private Activity activity;

    /**
     * Public and read on every bind, so after changing it the caller must refresh the list before
     * the buttons appear or disappear.
     */
    public boolean editMode = false;

    public ChatQuickAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
        ((TextView) holder.getView(R.id.tv_val)).setText(getItem(position).getVal());
        final Button btnEdit = holder.getView(R.id.btn_edit);
        final Button btnDel = holder.getView(R.id.btn_del);
        btnEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Starts EditChatQuickActivity for a result with request code 11. It passes the row
        // position, record id and text, so the calling activity can update the matching row when
        // the result comes back.
        btnEdit.setOnClickListener(view -> {
            Intent intent = new Intent(activity, EditChatQuickActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("id", getItem(position).getId());
            intent.putExtra("val", getItem(position).getVal());
            activity.startActivityForResult(intent, 11);
        });
        btnDel.setOnClickListener(view -> {
            // Deletes the stored record by id, then drops it from the in-memory list and redraws
            // the whole list.
            LitePal.delete(QuickMsgModel.class, getItem(position).getId());
            getItems().remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_quick, parent, false));
    }
}
