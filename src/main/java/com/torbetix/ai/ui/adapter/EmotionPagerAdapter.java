/*
 * Turns pre-built emotion grid pages into ViewPager pages. Each page view is added to the pager
 * when needed and removed when it leaves, and the view itself is the key for its page.
 */
package com.torbetix.ai.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 表情ViewPager 的Adapter
 *
 */
public class EmotionPagerAdapter extends PagerAdapter {
	/**
	 * 表情布局ViewPager 中每页的表情GridView
	 */
	private List<GridView> views;
	/**
	 * 滚动布局中的所有表情布局
	 */
	public EmotionPagerAdapter(List<GridView> views) {
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == o;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same GridView instances are added and removed again as pages come and go; none are
		// ever recreated.
		container.addView(views.get(position));
        return views.get(position);
	}
	//滑动切换的时候销毁当前的组件
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
