/*
 * Supplies one page of the emotion picker grid. It has one square ImageView per emotion name in
 * the group, followed by a delete button.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbetix.ai.R;
import com.torbetix.ai.util.EmotionUtils;

import java.util.List;

/**
 * 表情GridView 的Adapter
 *
 */
public class EmotionGridViewAdapter extends BaseAdapter {

	/**
	 * 本组表情（不包括删除按钮）
	 */
	private List<String> emotions;
	/**
	 * Side length in pixels of each grid cell.
	 */
	private int itemSize;

	private Context context;
	
	public EmotionGridViewAdapter(Context context, List<String> emotions, int itemSize) {
		this.context = context;
		this.emotions = emotions;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// 末尾多包含一个删除按钮
		return emotions.size() + 1;
	}

	@Override
	public String getItem(int i) {
		// Only valid for emotion cells. The delete cell has no entry in the list.
		return emotions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new ImageView is made on every call and the recycled view is not reused.
		ImageView imageView = new ImageView(context);
		// Padding is an eighth of the cell on each side, so a cell of 80 leaves a 60 by 60 area
		// for the image.
		imageView.setPadding(itemSize / 8, itemSize / 8, itemSize / 8, itemSize / 8);
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

		// 最后一个是删除按钮，否则是表情
		int emotionResId;
		if (i == getCount() - 1) {
			emotionResId = R.drawable.compose_emotion_delete;
		} else {
			String emotionName = emotions.get(i);
			// The emotion name is looked up in EmotionUtils.emotionMap to get its image resource.
			emotionResId = EmotionUtils.emotionMap.get(emotionName).intValue();
		}

		imageView.setImageResource(emotionResId);

		return imageView;
	}
}
