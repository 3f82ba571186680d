/*
 * Shows SelModel values with a check icon per row and forwards background taps, with the row's
 * position, to the base adapter's listener. The checked state is read from each model's hint
 * string.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SelModel;

public class SelMuitAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SelModel> {

    private Context mContext;

    public SelMuitAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_muit_sel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The icon is R.mipmap.aan only when getHintJson equals "true" exactly, and R.mipmap.ava
        // otherwise. The method is called on the value, so it must not be null.
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
        ((TextView) holder.getView(R.id.tv_val)).setText(getItem(position).getVal());
        ((ImageView) holder.getView(R.id.iv_check)).setBackgroundResource(getItem(position).getHintJson().equals("true") ? R.mipmap.aan : R.mipmap.ava);
    }
}
