/*
 * Shows one SelModel value per row and forwards taps on the row background to the base adapter's
 * click listener with that row's position.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SelModel;

public class SelAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SelModel> {

    private Context mContext;

    public SelAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_sel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position is passed so the listener can look up the chosen SelModel.
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
        ((TextView) holder.getView(R.id.tv_val)).setText(getItem(position).getVal());
    }
}
