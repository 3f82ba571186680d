/*
 * Shows SelModel options in a dialog without a title through SelMuitAdapter, using each option's
 * hintJson as its selected state. Taps change that state on the objects themselves, and the
 * confirm button scans the same list to build the result. Because the objects are the caller's
 * own, flipped selections stay in the caller's list even when the dialog is closed without
 * confirming.
 */
package com.torbetix.ai.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.adapter.SelMuitAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice dialog. An option's hintJson is its selected flag ("true" or "false"), which a
 * tap flips in the given objects themselves. The confirm button reports the ids and the values of
 * the selected options, each joined with commas in list order, and closes the dialog.
 */
public class ListViewMuitDialog extends Dialog {

    public interface OnMultiSelected {
        void onSelected(String ids, String names);
    }

    public ListViewMuitDialog(Context context, List<SelModel> list, OnMultiSelected onMultiSelected) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_list_muit_dialog);

        SelMuitAdapter adapter = new SelMuitAdapter(context);
        adapter.setItems(list);
        adapter.setOnItemClickListener((view, item, position) -> {
            // Any value other than "true" counts as unselected and becomes "true" on a tap. A null
            // hintJson throws here.
            item.setHintJson(item.getHintJson().equals("true") ? "false" : "true");
            // Redraws only the tapped row, so its mark follows the new flag.
            adapter.notifyItemChanged(position);
        });
        RecyclerView recyclerView = findViewById(R.id.rv_list_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_list_dialog_ok).setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // Walks the caller's list, not the adapter, so the result follows the original list
            // order.
            for (SelModel model : list) {
                if (model.getHintJson().equals("true")) {
                    // Appending "" turns the id into a string whatever its type.
                    ids.add(model.getId() + "");
                    names.add(model.getVal());
                }
            }
            // With ids 3 and 7 named A and B selected, this gives "3,7" and "A,B". With nothing
            // selected, both strings are empty.
            onMultiSelected.onSelected(TextUtils.join(",", ids), TextUtils.join(",", names));
            dismiss();
        });
    }
}
