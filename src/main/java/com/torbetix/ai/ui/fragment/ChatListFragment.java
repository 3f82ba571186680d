/*
 * Keeps the recent-session list current in three ways: the presenter starts observing messages in
 * initList, onResume reloads, and a broadcast reloads. The fragment only supplies the RecyclerView
 * through IChatListView; building the adapter and reacting to taps stay in ChatListPter. onDestroy
 * undoes the observation and the receiver before the base detaches the presenter.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.ui.fragment.presenter.ChatListPter;
import com.torbetix.ai.ui.fragment.view.IChatListView;

/**
 * Recent chat sessions. ChatListPter fills the list and decides what a tap does, depending on
 * the host (MainActivity opens the chat, FriendSelectActivity sends the shared item). The list is
 * reloaded on resume and on the "ref_chat_list" broadcast that MainAtPter sends for each incoming
 * message.
 */
public class ChatListFragment extends BaseFragment<IChatListView, ChatListPter> implements IChatListView {

    RecyclerView recyclerView;

    @Override
    public void initView(View view) {
        // Assigned before initList, so getRecyclerView returns the list, not null, while the
        // presenter sets it up.
        recyclerView = view.findViewById(R.id.recycler_view);
        // Creates the adapter, loads the sessions and starts observing them.
        presenter.initList();
    }

    @Override
    protected ChatListPter createPresenter() {
        return new ChatListPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_chat_list;
    }

    @Override
    public void registerReceivers() {
        // The receiver is registered under a name, and onDestroy unregisters it with the same
        // string, so the two must stay identical.
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_chat_list", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the whole list rather than inserting the single new message.
                presenter.loadRecentContacts();
            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while the fragment was not resumed.
        presenter.loadRecentContacts();
    }

    @Override
    public void onDestroy() {
        // The observers are removed before the base detaches this view from the presenter.
        presenter.observeMessages(false);
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_chat_list");
        super.onDestroy();
    }
}
