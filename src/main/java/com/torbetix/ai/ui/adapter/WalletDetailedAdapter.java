/*
 * Turns WalletDetailedModel items into rows of item_wallet_detailed. The base adapter holds the
 * items; this class only inflates a plain BaseViewHolder and fills its three text views by id.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.WalletDetailedModel;

/**
 * Lists withdrawal records: amount, request time and state. cash_state 1 is a paid-out
 * withdrawal (the one WalletDetailedActivity counts in its total); any other state is still
 * being processed.
 */
public class WalletDetailedAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, WalletDetailedModel> {

    private Context mContext;

    public WalletDetailedAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wallet_detailed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The amount is shown exactly as getAmount returns it, after the yuan sign, and the
        // create_datetime string is shown unchanged with no formatting.
        WalletDetailedModel model = getItem(position);
        ((TextView) holder.getView(R.id.tv_amount)).setText("￥" + model.getAmount());
        ((TextView) holder.getView(R.id.tv_time)).setText(model.getCreate_datetime());
        ((TextView) holder.getView(R.id.tv_state)).setText(model.getCash_state() == 1 ? "已到账" : "处理中");
    }
}
