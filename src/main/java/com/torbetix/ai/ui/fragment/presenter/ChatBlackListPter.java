/*
 * Reads the NIM friend service's list of blocked accounts and shows it in the view's RecyclerView
 * through a new BlackListAdapter.
 */
package com.torbetix.ai.ui.fragment.presenter;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.torbetix.ai.ui.adapter.BaseRecyclerViewAdapter;
import com.torbetix.ai.ui.adapter.BaseViewHolder;
import com.torbetix.ai.ui.adapter.BlackListAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.ui.fragment.view.IChatListView;

import java.util.List;

public class ChatBlackListPter extends BasePresenter<IChatListView> {

    public ChatBlackListPter(BaseActivity activity) {
        super(activity);
    }

    public void loadBlackList() {
        List<String> blackList = NIMClient.getService(FriendService.class).getBlackList();
        BaseRecyclerViewAdapter<BaseViewHolder, String> adapter = new BlackListAdapter(activity);
        adapter.setItems(blackList);
        // Each call builds a fresh adapter and replaces the one on the list, so calling again
        // reloads everything; a view must be attached.
        getView().getRecyclerView().setAdapter(adapter);
    }
}
