/*
 * Builds the emoji pager once, when the view is created. The emoji names are cut into pages, each
 * page becomes a GridView with its own adapter, and the pages are handed to EmotionPagerAdapter.
 * Every grid uses the click listener from GlobalOnItemClickManagerUtils, so this fragment never
 * handles input itself.
 */
package com.torbetix.ai.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.EmotionGridViewAdapter;
import com.torbetix.ai.ui.adapter.EmotionPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.EmotionUtils;
import com.torbetix.ai.util.GlobalOnItemClickManagerUtils;
import com.torbetix.ai.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel of the chat screen: the keys of EmotionUtils.emotionMap in pages of 3 rows by 7
 * columns, the last cell of each page being the delete button. A tap goes to
 * GlobalOnItemClickManagerUtils, which edits the EditText that Chatp2pActivity attached to it.
 */
public class ChatEmotionFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    private static final int COLUMNS = 7;
    /**
     * Emoji per page: three rows of seven, less one cell for the delete button.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    ViewPager vpEmotion;

    @Override
    public void initView(View view) {
        vpEmotion = view.findViewById(R.id.vp_emotion);

        // Each cell gets one seventh of the screen width, so seven columns span a full-width
        // pager.
        int itemSize = UIUtils.getScreenWidth() / COLUMNS;
        // emotionMap is a LinkedHashMap, so the names keep their insertion order on the panel.
        List<String> names = new ArrayList<>(EmotionUtils.emotionMap.keySet());
        List<GridView> pages = new ArrayList<>();
        // With the 8 names in emotionMap and PAGE_SIZE 20, start takes only the value 0, giving
        // one page of 8; 45 names would give pages of 20, 20 and 5.
        for (int start = 0; start < names.size(); start += PAGE_SIZE) {
            // Math.min keeps the last page's subList inside the list; subList is a view of names,
            // not a copy.
            pages.add(createPage(names.subList(start, Math.min(start + PAGE_SIZE, names.size())), itemSize));
        }
        vpEmotion.setAdapter(new EmotionPagerAdapter(pages));
    }

    private GridView createPage(List<String> names, int itemSize) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        // A transparent selector removes the default highlight behind a tapped cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new EmotionGridViewAdapter(getActivity(), names, itemSize));
        // Every page takes its listener from the same getInstance(getActivity()) call.
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return gridView;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_chat_emotion;
    }
}
