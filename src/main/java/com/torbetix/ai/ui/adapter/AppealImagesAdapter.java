/*
 * Shows a grid of image entries, each a string that Glide loads, plus a special "add" entry drawn
 * as an add tile and wired to the item click listener. Every other entry gets a delete button that
 * removes it from the adapter's item list, unless delete buttons are hidden.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbetix.ai.R;

public class AppealImagesAdapter extends BaseRecyclerViewAdapter<BaseViewHolder,String> {
    private Context context;

    private boolean hideDelete = false;

    /**
     * This flag is read only during binding and setting it triggers no refresh, so set it before
     * items are bound or rebind afterwards.
     */
    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public AppealImagesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_image,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        ImageButton btnDel = holder.getView(R.id.btn_del);

        // Only the "add" tile has the item click listener, and it never shows a delete button.
        if (getItem(position).equals("add")) {
            btnDel.setVisibility(View.GONE);
            bindClickListener(holder.getView(R.id.iv_img),position);
            ivImg.setImageResource(R.mipmap.img_add);
        } else {
            // A recycled add tile drops its item click listener.
            ivImg.setOnClickListener(null);
            btnDel.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
            btnDel.setOnClickListener(v -> {
                // removeItem rebinds every row, so the remaining tiles pick up their new
                // positions.
                removeItem(position);
            });

            // A load failure shows the error image in place of the entry.
            Glide.with(context)
                    .load(getItem(position))
                    .error(R.mipmap.img_error)
                    .into(ivImg);
        }
    }
}
