/*
 * A dialog without a title that lists SelModel options through SelAdapter. The caller's list is
 * handed to the adapter as is. A row click forwards the item and its adapter position to
 * OnItemSelected, then dismisses the dialog.
 */
package com.torbetix.ai.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.adapter.SelAdapter;

import java.util.List;

/**
 * A dialog listing the values of the given options; tapping one reports it with its position and
 * closes the dialog.
 */
public class ListViewDialog extends Dialog {

    public interface OnItemSelected {
        void onItemSelected(SelModel item, int position);
    }

    public ListViewDialog(Context context, List<SelModel> list, OnItemSelected onItemSelected) {
        super(context);
        // Must come before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_list_dialog);

        SelAdapter adapter = new SelAdapter(context);
        adapter.setItems(list);
        adapter.setOnItemClickListener((view, item, position) -> {
            // The callback runs before dismiss, so the dialog is still showing while the callback
            // works.
            onItemSelected.onItemSelected(item, position);
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.rv_list_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
