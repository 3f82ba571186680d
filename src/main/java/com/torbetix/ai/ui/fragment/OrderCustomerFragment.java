package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.AppealModel;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.ui.activity.AppealActivity;
import com.torbetix.ai.ui.activity.OrderInfoActivity;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.BaseRecyclerViewAdapter;
import com.torbetix.ai.ui.adapter.OrderAppealAdapter;
import com.torbetix.ai.ui.adapter.OrderCustomerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Customer-side order screen with three paged order lists (all, dwc, ywc) and an appeal panel that
 * splits appeals into four lists by appeal state. Lists reload on broadcasts, tab actions and pull
 * gestures.
 */
public class OrderCustomerFragment extends BaseFragment<IBaseAtView,BaseAtPter> implements IBaseAtView {
    TextView tvAll;
    TextView tvDwc;
    TextView tvYwc;
    TextView tvAppeal;
    AutoLinearLayout layAppeal;
    TextView tvProcessing;
    TextView tvSuccessRefund;
    TextView tvReject;
    TextView tvEasy;
    XRecyclerView recyViewAll;
    XRecyclerView recyViewDwc;
    XRecyclerView recyViewYwc;
    XRecyclerView rvAppealOne;
    XRecyclerView rvAppealTwo;
    XRecyclerView rvAppealThree;
    XRecyclerView rvAppealEasy;
    OrderCustomerAdapter allAdapter;
    OrderCustomerAdapter dwcAdapter;
    OrderCustomerAdapter ywcAdapter;
    OrderAppealAdapter appealOneAdapter;
    OrderAppealAdapter appealTwoAdapter;
    OrderAppealAdapter appealThreeAdapter;
    OrderAppealAdapter appealEasyAdapter;
    /**
     * tabTexts and listPanels are index-matched, as are subTabTexts and appealPanels. Tab i shows
     * panel i, so a new tab must go into both lists at the same position.
     */
    List<TextView> tabTexts=new ArrayList<>();
    List<TextView> subTabTexts=new ArrayList<>();
    List<View> listPanels=new ArrayList<>();
    List<View> appealPanels=new ArrayList<>();
    /**
     * Next page to request for each list. Starts at 1 and moves forward after any non-empty page.
     */
    int allPage=1;
    int dwcPage=1;
    int ywcPage=1;
    /**
     * Unread count last sent on "ref_order_num". refreshUnreadCount recounts it, markRead lowers it,
     * and the "all" refresh and mark-all response zero it.
     */
    int unreadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_customer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receivers that initData adds under these names (order_all_read only for
        // user_type 0).
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_order_customer");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_order_customer_appeal");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("login_ref_data");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("order_all_read");
    }

    @Override
    public void initView(View view) {
        // Order fixes the tab indices used in initListener: 0 all, 1 dwc, 2 ywc, 3 appeal.
        tabTexts.add(tvAll);
        tabTexts.add(tvDwc);
        tabTexts.add(tvYwc);
        tabTexts.add(tvAppeal);

        listPanels.add(recyViewAll);
        listPanels.add(recyViewDwc);
        listPanels.add(recyViewYwc);
        listPanels.add(layAppeal);
        // Sub-tabs 0..3 match the appeal panels at the same index and loadAppeals types 0..3.
        subTabTexts.add(tvProcessing);
        subTabTexts.add(tvSuccessRefund);
        subTabTexts.add(tvReject);
        subTabTexts.add(tvEasy);

        appealPanels.add(rvAppealOne);
        appealPanels.add(rvAppealTwo);
        appealPanels.add(rvAppealThree);
        appealPanels.add(rvAppealEasy);

        // These three lists are loaded with loadOrders types 2, 0 and 1 respectively, so tab index
        // and request type differ.
        recyViewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        allAdapter=new OrderCustomerAdapter(getActivity(),true);
        recyViewAll.setAdapter(allAdapter);
        recyViewDwc.setLayoutManager(new LinearLayoutManager(getActivity()));
        dwcAdapter=new OrderCustomerAdapter(getActivity(),true);
        recyViewDwc.setAdapter(dwcAdapter);
        recyViewYwc.setLayoutManager(new LinearLayoutManager(getActivity()));
        ywcAdapter=new OrderCustomerAdapter(getActivity(),true);
        recyViewYwc.setAdapter(ywcAdapter);

        rvAppealOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        // All appeals come from one unpaged request, so load-more stays off and only
        // pull-to-refresh is wired.
        rvAppealOne.setLoadingMoreEnabled(false);
        appealOneAdapter=new OrderAppealAdapter(getActivity());
        rvAppealOne.setAdapter(appealOneAdapter);
        rvAppealTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealTwo.setLoadingMoreEnabled(false);
        appealTwoAdapter=new OrderAppealAdapter(getActivity());
        rvAppealTwo.setAdapter(appealTwoAdapter);
        rvAppealThree.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealThree.setLoadingMoreEnabled(false);
        appealThreeAdapter=new OrderAppealAdapter(getActivity());
        rvAppealThree.setAdapter(appealThreeAdapter);
        rvAppealEasy.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealEasy.setLoadingMoreEnabled(false);
        appealEasyAdapter=new OrderAppealAdapter(getActivity());
        rvAppealEasy.setAdapter(appealEasyAdapter);
    }

    @Override
    protected BaseAtPter createPresenter() {
        // The host activity must be a BaseActivity; any other host throws ClassCastException here.
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void initData() {
        // Restarts all three order lists at page 1. Resetting the counter first makes the response
        // replace the list rather than append to it.
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_order_customer", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                allPage=1;
                loadOrders(2,allPage);
                dwcPage=1;
                loadOrders(0,dwcPage);
                ywcPage=1;
                loadOrders(1,ywcPage);
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("login_ref_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                allPage=1;
                loadOrders(2,allPage);
                dwcPage=1;
                loadOrders(0,dwcPage);
                ywcPage=1;
                loadOrders(1,ywcPage);
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_order_customer_appeal", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadAppeals(-1);
            }
        });
        // Mark-all is registered only for user_type 0. A missing value defaults to 1, so nothing
        // is registered then.
        if(SPUtils.getInstance(getActivity()).getInt("user_type",1)==0){
            BroadcastManager.getInstance(getActivity()).registerReceiver("order_all_read", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Flags are flipped locally before the request so the list redraws as read at
                    // once.
                    String ids="";
                    List<OrderModel> models=allAdapter.getItems();
                    for(OrderModel model:models){
                        if(model.getLook_up()==0) {
                            model.setLook_up(1);
                            // Example: unread orders 5 and 9 build "5,9," and the trailing comma
                            // is cut to "5,9".
                            ids+=model.getOrder_id()+",";
                        }
                    }
                    // drop the trailing comma
                    if(ids.length()>0){
                        ids=ids.substring(0,ids.length()-1);
                    }

                    allAdapter.notifyDataSetChanged();

                    NetWorkManager.getInstance().markOrderRead(ids).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ResponseBody>() {
                                @Override
                                public void accept(ResponseBody responseBody) throws Exception {
                                    try{

                                        // The count is zeroed only when the server answers. On
                                        // error the earlier count stays.
                                        unreadCount=0;
                                        if(SPUtils.getInstance(getActivity()).getInt("user_type",1)==0){
                                            //通知数变化
                                            BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num",""+unreadCount);
                                        }

                                    }catch (Exception e){

                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    System.out.println(throwable.getMessage());
                                }
                            });
                }
            });
        }
    }

    @Override
    public void requestData() {
        // Uses the current counters, which start at 1, so the first call loads first pages.
        // Appeals are loaded once for all four lists.
        loadOrders(2,allPage);
        loadOrders(1,ywcPage);
        loadOrders(0,dwcPage);
        loadAppeals(-1);
    }

    @Override
    public void initListener() {
        // The index is a position in tabTexts, not a loadOrders type.
        tvAll.setOnClickListener((view)->selectOrderTab(0));
        tvDwc.setOnClickListener((view)->selectOrderTab(1));
        tvYwc.setOnClickListener((view)->selectOrderTab(2));
        tvAppeal.setOnClickListener((view)->selectOrderTab(3));
        tvProcessing.setOnClickListener((view)->selectAppealTab(0));
        tvSuccessRefund.setOnClickListener((view)->selectAppealTab(1));
        tvReject.setOnClickListener((view)->selectAppealTab(2));
        tvEasy.setOnClickListener((view)->selectAppealTab(3));

        // Marks the order read before opening the detail screen, which receives the order as JSON
        // under "json".
        allAdapter.setOnItemClickListener((view, item, pos) -> {
            markRead(item);
            startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                    .putExtra("json", JsonMananger.toJson(item)));
        });
        dwcAdapter.setOnItemClickListener((view, item, pos) -> {
            markRead(item);
            startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                    .putExtra("json", JsonMananger.toJson(item)));
        });
        ywcAdapter.setOnItemClickListener((view, item, pos) -> {
            markRead(item);
            startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                    .putExtra("json", JsonMananger.toJson(item)));
        });

        // The appeal detail screen gets the appeal as JSON plus isShow=true.
        appealOneAdapter.setOnItemClickListener((view, item, pos) -> {
            startActivity(new Intent(getActivity(), AppealActivity.class)
                    .putExtra("json", JsonMananger.toJson(item))
                    .putExtra("isShow", true));
        });
        appealTwoAdapter.setOnItemClickListener((view, item, pos) -> {
            startActivity(new Intent(getActivity(), AppealActivity.class)
                    .putExtra("json", JsonMananger.toJson(item))
                    .putExtra("isShow", true));
        });
        appealThreeAdapter.setOnItemClickListener((view, item, pos) -> {
            startActivity(new Intent(getActivity(), AppealActivity.class)
                    .putExtra("json", JsonMananger.toJson(item))
                    .putExtra("isShow", true));
        });
        appealEasyAdapter.setOnItemClickListener((view, item, pos) -> {
            startActivity(new Intent(getActivity(), AppealActivity.class)
                    .putExtra("json", JsonMananger.toJson(item))
                    .putExtra("isShow", true));
        });


        recyViewAll.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only this list zeroes unreadCount on refresh; refreshUnreadCount recounts it after
                // the type 2 load.
                unreadCount=0;
                allPage=1;
                loadOrders(2,allPage);
            }

            @Override
            public void onLoadMore() {
                // Requests the stored counter, which a non-empty page has already moved on.
                loadOrders(2,allPage);
            }
        });
        recyViewDwc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                dwcPage=1;
                loadOrders(0,dwcPage);
            }

            @Override
            public void onLoadMore() {
                loadOrders(0,dwcPage);
            }
        });
        recyViewYwc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ywcPage=1;
                loadOrders(1,ywcPage);
            }

            @Override
            public void onLoadMore() {
                loadOrders(1,ywcPage);
            }
        });

        rvAppealOne.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears only this list and refills it from the full appeal response.
                loadAppeals(0);
            }

            @Override
            public void onLoadMore() {

            }
        });
        rvAppealTwo.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(1);
            }

            @Override
            public void onLoadMore() {

            }
        });
        rvAppealThree.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(2);
            }

            @Override
            public void onLoadMore() {

            }
        });
        rvAppealEasy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(3);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    // type 2 fills the "all" list, 0 the dwc list, 1 the ywc list; a full page holds 10 orders
    private void loadOrders(int type,int page) {
        // The response needs result > 0 and a "list" array, otherwise the adapter and counter stay
        // as they were. Any parse error is swallowed.
        NetWorkManager.getInstance().getOrderList(type + "", page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        try {
                            if(type==2){
                                // Called on the matching list before the body is parsed, so it
                                // runs even when the result is rejected.
                                recyViewAll.refreshComplete();
                            }else if(type==1){
                                recyViewYwc.refreshComplete();
                            }else if(type==0){
                                recyViewDwc.refreshComplete();
                            }

                            JSONObject obj = new JSONObject(responseBody.string());

                            if (obj.getInt("result") > 0) {
                                List<OrderModel> models =
                                        JsonMananger.parseArray(obj.getString("list"), OrderModel.class);


                                switch (type) {
                                    case 2:
                                        // Page 1 replaces the list and later pages append.
                                        if(page==1){
                                            allAdapter.setItems(models);
                                        }else {
                                            allAdapter.addItems(models);
                                        }
                                        // Any non-empty page moves the counter on, so a short last
                                        // page is not requested and appended again. Example: 10 on
                                        // page 1 moves allPage to 2, and 7 on page 2 moves it to 3.
                                        if(models.size()>0) allPage+=1;
                                        break;
                                    case 0:
                                        if(page==1){
                                            dwcAdapter.setItems(models);
                                        }else {
                                            dwcAdapter.addItems(models);
                                        }
                                        if(models.size()>0) dwcPage+=1;
                                        break;
                                    case 1:
                                        if(page==1){
                                            ywcAdapter.setItems(models);
                                        }else {
                                            ywcAdapter.addItems(models);
                                        }
                                        if(models.size()>0) ywcPage+=1;
                                        break;
                                }
                                // The unread count comes only from the "all" list and only for
                                // user_type 0.
                                if(SPUtils.getInstance(getActivity()).getInt("user_type",1)==0) {
                                    if(type==2) {
                                        refreshUnreadCount();
                                    }
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request ends the list's refresh or load-more as well.
                        (type==2?recyViewAll:type==1?recyViewYwc:recyViewDwc).refreshComplete();
                        System.out.println(throwable.getMessage());
                    }
                });
    }

    /**
     * Acts only on unread orders (look_up 0), so a second click does not lower the count again.
     * The flag and count change before the request, and neither its reply nor its failure restores
     * them.
     */
    private void markRead(OrderModel model) {
        try {
            if(model.getLook_up()==0) {
                model.setLook_up(1);
                unreadCount--;
                if(SPUtils.getInstance(getActivity()).getInt("user_type",1)==0){
                    //通知数变化通知
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num",""+unreadCount);
                }

                NetWorkManager.getInstance().markOrderRead(model.getOrder_id()+"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                System.out.println(throwable.getMessage());
                            }
                        });
            }
        }catch (Exception e){

        }
    }

    /**
     * Highlights sub-tab i and shows only panel i. An i outside 0..3 hides every panel.
     */
    private void selectAppealTab(int i) {
        for (int j = 0; j < subTabTexts.size(); j++) {
            TextView view = subTabTexts.get(j);
            view.setTextColor(Color.parseColor(i == j ? "#FF6E00" : "#707070"));
            appealPanels.get(j).setVisibility(i == j ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Highlights tab i and shows only panel i. An i outside 0..3 hides every panel.
     */
    private void selectOrderTab(int i) {
        for (int j = 0; j < tabTexts.size(); j++) {
            TextView view = tabTexts.get(j);
            view.setTextColor(Color.parseColor(i == j ? "#FF6E00" : "#707070"));
            listPanels.get(j).setVisibility(i == j ? View.VISIBLE : View.GONE);
        }
    }

    // type -1 fills every appeal list; 0..3 clears and refills only that list
    private void loadAppeals(int type) {
        // Every type sends the same request. The server returns all appeals, and sorting by
        // appeal_result_state happens here.
        NetWorkManager.getInstance().getAppealList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        try {
                            // The list is cleared before parsing, so a failed, rejected or empty
                            // response leaves the refreshed list empty.
                            if(type==0){
                                rvAppealOne.refreshComplete();
                                appealOneAdapter.clearItems();
                            }else if(type==1){
                                rvAppealTwo.refreshComplete();
                                appealTwoAdapter.clearItems();
                            }else if(type==2){
                                rvAppealThree.refreshComplete();
                                appealThreeAdapter.clearItems();
                            }else if(type==3){
                                rvAppealEasy.refreshComplete();
                                appealEasyAdapter.clearItems();
                            }else if(type==-1){
                                appealOneAdapter.clearItems();
                                appealTwoAdapter.clearItems();
                                appealThreeAdapter.clearItems();
                                appealEasyAdapter.clearItems();
                            }
                            JSONObject obj = new JSONObject(responseBody.string());

                            if (obj.getInt("result") > 0) {
                                List<AppealModel> models =
                                        JsonMananger.parseArray(obj.getString("list"), AppealModel.class);

                                // An empty or missing list stops here, leaving the cleared lists
                                // empty.
                                if(models==null||models.size()<=0) return;

                                // State 0 goes to one, 1 to two, -1 to three, and any other state
                                // to easy, into the adapters cleared above.
                                if(type==-1){
                                    for (AppealModel model:models) {
                                        BaseRecyclerViewAdapter adapter=null;
                                        if(model.getAppeal_result_state()==0){
                                            adapter=appealOneAdapter;
                                        }else if(model.getAppeal_result_state()==1){
                                            adapter=appealTwoAdapter;
                                        }else if(model.getAppeal_result_state()==-1){
                                            adapter=appealThreeAdapter;
                                        }else{
                                            adapter=appealEasyAdapter;
                                        }
                                        adapter.addItem(model);
                                    }
                                }else{
                                    // Keeps only appeals whose state matches the requested list.
                                    // Here easy takes only state 2, while type -1 puts every other
                                    // state there.
                                    for (AppealModel model:models) {
                                        BaseRecyclerViewAdapter adapter=null;
                                        if(model.getAppeal_result_state()==0&&type==0){
                                            adapter=appealOneAdapter;
                                        }else if(model.getAppeal_result_state()==1&&type==1){
                                            adapter=appealTwoAdapter;
                                        }else if(model.getAppeal_result_state()==-1&&type==2){
                                            adapter=appealThreeAdapter;
                                        }else if(model.getAppeal_result_state()==2&&type==3){
                                            adapter=appealEasyAdapter;
                                        }else{
                                            continue;
                                        }
                                        adapter.addItem(model);
                                    }
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request ends the refresh of the one list asked for.
                        if(type>=0) ((XRecyclerView) appealPanels.get(type)).refreshComplete();
                        System.out.println(throwable.getMessage());
                    }
                });
    }

    /**
     * Counts the unread orders of the whole "all" list from zero.
     * Example: 3 unread rows broadcast "3".
     */
    private void refreshUnreadCount() {
        try {
            unreadCount = 0;
            List<OrderModel> models = allAdapter.getItems();
            for (OrderModel model : models) {
                if (model.getLook_up() == 0) {
                    unreadCount++;
                }
            }

            BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num", "" + unreadCount);
        } catch (Exception ignore) {
        }
    }
}
