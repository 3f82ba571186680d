/*
 * Shows rows of the weekly recommendation layout. The only binding is the background tap, which
 * goes to the base adapter's click listener; the String items are not read.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbetix.ai.R;

public class HomeWeekRecAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, String> {

    private Context context;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Only the tap is wired; the row content comes entirely from the layout.
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_week_recommend, parent, false));
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected HomeWeekRecAdapter(Context context) {
        super(context);
        this.context = context;
    }

}
