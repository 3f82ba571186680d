/*
 * Shows voucher rows whose String items are never read here. The row at position 0 shows 5 with
 * the 500-point voucher label, and every other row shows 10 with the 1000-point label. The number
 * of rows comes from the base adapter's list.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;

public class MyIntegralAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, String> {

    private Context context;

    public MyIntegralAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        tv_money.setText(position==0?"5":"10");
        tv_msg.setText(position==0?"500积分兑换券":"1000积分兑换券");
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_integral, parent, false));
    }
}
