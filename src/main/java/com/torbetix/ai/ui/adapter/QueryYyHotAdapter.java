package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbetix.ai.R;

/**
 * Inflates item_query_yy_hot and binds nothing per row. The constructor is protected and inflates
 * with the context it is given.
 */
public class QueryYyHotAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, String> {

    private Context mContext;

    protected QueryYyHotAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_query_yy_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }
}
