/*
 * Shows the stored user's orders of one type as a list, loading page 1 when the view is created
 * and further pages when scrolling stops at the bottom. onCreateView reads the user id from shared
 * preferences and the type from the arguments, and shows the loading dialog. getOrderList then
 * fetches page 1, builds a new adapter and, when at least five rows arrive, installs the scroll
 * listener from getLastItem. That listener calls getOrderPageList, which appends each further page
 * to mData, while the page and loading fields keep these requests in step. Row actions open other
 * screens or post delete and close requests whose success reloads page 1.
 */
package com.syvavel.ch.goshowerandroid.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.OrderActivity;
import com.syvavel.ch.goshowerandroid.activity.OrderCommentActivity;
import com.syvavel.ch.goshowerandroid.activity.PayInfoActivity;
import com.syvavel.ch.goshowerandroid.activity.PayOrderActivity;
import com.syvavel.ch.goshowerandroid.activity.SaleDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.TicketActivity;
import com.syvavel.ch.goshowerandroid.model.CLOSEORDERModel;
import com.syvavel.ch.goshowerandroid.model.DELORDERModel;
import com.syvavel.ch.goshowerandroid.model.ORDERLISTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

/**
 * The order type arrives through the constructor, which also puts it in the arguments bundle that a
 * recreated fragment reads it back from; the lint rule against argument constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class AllOrderFragment extends Fragment {

    /**
     * Root of the inflated layout: initView looks up the list in it and onCreateView returns it.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private AllOrderAdapter mAllOrderAdapter;
    /**
     * Rows on screen: each successful page 1 reply replaces this list and each non-empty further
     * page is appended to it, and the click handlers use their position argument as an index into
     * it.
     */
    private List<ORDERLISTModel.DataBean> mData;
    /**
     * Rows of the latest further page, added to mData when not empty.
     */
    private List<ORDERLISTModel.DataBean> mPageData;
    /**
     * The "user_npt" preferences, read once in onCreateView for the stored user id.
     */
    private SharedPreferences readInfo;
    /**
     * Sent as codeid in every list request; stays empty when no id is stored.
     */
    private String userId = "";
    private ORDERLISTModel mORDERLISTModel;
    /**
     * Sent as the type parameter; onCreateView replaces the constructor value with the arguments'
     * "type" entry whenever arguments are set.
     */
    private String typeStr = "";
    /**
     * Created and shown by createLoadingDialog in onCreateView and dismissed by whichever list
     * reply comes first, success or failure.
     */
    private Dialog loadingDialog;
    /**
     * Latest parsed delete reply, read only for its code and message.
     */
    private DELORDERModel mDELORDERModel;
    /**
     * Latest parsed close reply, read the same way as the delete reply.
     */
    private CLOSEORDERModel mCLOSEORDERModel;
    /**
     * Page counter for scroll loading. It is 1, the page getOrderList loads, after each load of
     * that page, and is raised by one just before each getOrderPageList call, which sends it as
     * the page value, and lowered again when that call fails.
     */
    private int page=1;
    /**
     * True from a further page's request until its reply, and after an empty page until page 1
     * loads again, so a stop at the bottom asks for one page at a time and none past the last.
     */
    private boolean loading;

    /**
     * Used when the system recreates the fragment; typeStr is then taken from the arguments stored
     * by the other constructor.
     */
    public AllOrderFragment() {
    }

    /**
     * Keeps the type and also stores it under "type" in the arguments, which the system keeps
     * across recreation.
     */
    public AllOrderFragment(String typeStr) {
        this.typeStr=typeStr;
        Bundle args = new Bundle();
        args.putString("type", typeStr);
        setArguments(args);
    }

    /**
     * The steps run in this order because the request URL needs userId and typeStr, the dialog
     * must exist before a reply tries to close it, and the reply puts its adapter on the
     * RecyclerView that initView looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order, null);
        readInfo = getActivity().getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        if (getArguments() != null) {
            typeStr = getArguments().getString("type");
        }
        // Shows the dialog at once and stores it in loadingDialog, so the returned value is not
        // needed here.
        createLoadingDialog(getActivity(), "正在加载....");
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.fragment_order_recycle);
    }

    /**
     * Only the first page is loaded here; further pages wait for the scroll listener.
     */
    private void initData() {
        getOrderList();
    }

    /**
     * 监听滑动
     */
    private void getLastItem() {
        // Each load of page 1 calls this again; the listener added before is removed, so one
        // scroll asks for one page.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stays -1 when the layout manager is none of the three types below; getOrderList
                // always sets a LinearLayoutManager, so the second branch is the one taken for
                // this list.
                int lastVisibleItemPosition=-1;
                // The bottom check runs only once scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it has to be tested first
                    // to take its own branch; both branches read the position the same way.
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                         lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                         lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                         lastVisibleItemPosition = findMax(lastPositions);
                    }

                    //判断lastVisibleItemPosition是否等于itemCount,这样来判断是否滑动到底部
                    //这里注意= 号，因为最后一个Item的位置比Item的数量少1，因为position是从0开始算的
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            // The loading flag blocks a second request while one is out; e.g. with
                            // 10 rows and position 9 last visible, page goes from 1 to 2 and page
                            // 2 is requested.
                            loading = true;
                            page=page+1;
                            Log.d("搜索","不加载");
                            getOrderPageList();
                    } else {
                        Log.d("搜索","不加载");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Returns the largest entry and needs at least one, which a span count provides; for {7, 9, 4}
     * it returns 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 获取所有订单列表
     */
    private void getOrderList() {
        // Always requests page 1 whatever the page field holds. userId and typeStr are concatenated
        // without URL encoding.
        String url="https://app.example/interfaces/Apporder/getOrderList?codeid="+userId+"&type="+typeStr+"&page="+1;
        Log.d("1_url", url);
        Log.d("1_url", "------0-------");
        // The request runs asynchronously, and the fragment's fields change only inside these
        // callbacks.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A reply that arrives after the fragment has left its activity is dropped, since
                // the toast and the intents need a context.
                if (getActivity() == null) { return; }
                closeDialog(loadingDialog);
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                // The dialog is closed for every reply, whether its code reports success or not.
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // The whole reply body is parsed into the model; code 1 means success and any
                // other code shows the server's message.
                mORDERLISTModel = gson.fromJson(reader, ORDERLISTModel.class);
                if (mORDERLISTModel.getCode() == 1) {
                    mData = mORDERLISTModel.getData();
                    // Every reload of page 1 restarts paging: after pages 1 to 3 were loaded page
                    // is 3, it becomes 1 here, and the next stop at the bottom asks for page 2
                    // again. Clearing loading also reopens paging after an empty page.
                    page = 1;
                    loading = false;
                    //5<所有数据
                    if (mData.size()>=5){
                        getLastItem();
                    }else {
                        Log.d("搜索","不加载");
                    }
                    // A new adapter and layout manager are set on each successful load, replacing
                    // what the previous load set.
                    mAllOrderAdapter = new AllOrderAdapter(mData);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mRecyclerView.setAdapter(mAllOrderAdapter);
                    mAllOrderAdapter.notifyDataSetChanged();
                    // Each callback gets a row position and reads that row from mData.
                    mAllOrderAdapter.setOnItemClickListener(new AllOrderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent toSale = new Intent(getActivity(), SaleDetailActivity.class);
                            // The detail screen gets the title and item id of the row's first item
                            // only.
                            toSale.putExtra("title", mData.get(position).getItemlist().get(0).getTitle());
                            toSale.putExtra("itemid", mData.get(position).getItemlist().get(0).getItemid());
                            startActivity(toSale);
                        }

                        @Override
                        public void toComment(int position) {
                            Intent toComment = new Intent(getActivity(), OrderCommentActivity.class);
                            // The comment screen receives the row's id, as text, under the goodsId
                            // key.
                            toComment.putExtra("goodsId", String.valueOf(mData.get(position).getId()));
                            Log.d("aaaaaadaaa", String.valueOf(mData.get(position).getId()));
                            startActivity(toComment);
                        }

                        @Override
                        public void toTicket(int position) {
                            Intent toTicket = new Intent(getActivity(), TicketActivity.class);
                            startActivity(toTicket);
                        }

                        @Override
                        public void delItem(int position) {
                            // The delete request is only sent here; OrderActivity starts at once
                            // with an empty title and pager 3, before the delete reply arrives.
                            delOrder(String.valueOf(mData.get(position).getId()));
                            Intent toDaiFk= new Intent(getActivity(), OrderActivity.class);
                            toDaiFk.putExtra("title_name","");
                            toDaiFk.putExtra("pager",3);
                            startActivity(toDaiFk);
                        }

                        @Override
                        public void close(int position) {
                            // Page 1 is requested right away and, through closeOrder's reply,
                            // again once the close succeeds.
                            closeOrder(String.valueOf(mData.get(position).getId()));
                            getOrderList();
                        }

                        @Override
                        public void toPay(int position) {
                            // The payment screen and the detail screen below both get the row's
                            // order number from getOnum under the "order" key.
                            Intent toPay = new Intent(getActivity(), PayOrderActivity.class);
                            toPay.putExtra("order", mData.get(position).getOnum());
                            startActivity(toPay);
                        }

                        @Override
                        public void onToDetail(View view, int position) {
                            Intent toDetail = new Intent(getActivity(), PayInfoActivity.class);
                            toDetail.putExtra("order", mData.get(position).getOnum());
                            startActivity(toDetail);
                        }
                    });
                } else {
                    // The concatenation yields a String even when the message is null.
                    Toast.makeText(getActivity(), "" + mORDERLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same endpoint as getOrderList, but the page value comes from the page field.
     */
    private void getOrderPageList() {
        // The scroll listener has already raised page before this call, so the value names the
        // page being fetched.
        String url="https://app.example/interfaces/Apporder/getOrderList?codeid="+userId+"&type="+typeStr+"&page="+page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (getActivity() == null) { return; }
                // The failed page is asked for again at the next stop at the bottom.
                page = page - 1;
                loading = false;
                closeDialog(loadingDialog);
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                // Normally the page 1 reply has already closed the dialog, and closeDialog then
                // does nothing.
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mORDERLISTModel = gson.fromJson(reader, ORDERLISTModel.class);
                if (mORDERLISTModel.getCode() == 1) {
                    mPageData = mORDERLISTModel.getData();
                    // A non-empty page is appended to the list the adapter already shows; past
                    // the last page the rows stay and paging stops.
                    if (mPageData.size()>0){
                        mData.addAll(mPageData);
                        mAllOrderAdapter.notifyDataSetChanged();
                        loading = false;
                    }else {
                        Log.d("没有","数据");
                    }

                    // The listener is set again with handlers like those in getOrderList, except
                    // that delete and close empty mData and reload page 1 here instead of opening
                    // OrderActivity or reloading without clearing.
                    mAllOrderAdapter.setOnItemClickListener(new AllOrderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent toSale = new Intent(getActivity(), SaleDetailActivity.class);
                            toSale.putExtra("title", mData.get(position).getItemlist().get(0).getTitle());
                            toSale.putExtra("itemid", mData.get(position).getItemlist().get(0).getItemid());
                            startActivity(toSale);
                        }

                        @Override
                        public void toComment(int position) {
                            Intent toComment = new Intent(getActivity(), OrderCommentActivity.class);
                            toComment.putExtra("goodsId", String.valueOf(mData.get(position).getId()));
                            Log.d("aaaaaadaaa", String.valueOf(mData.get(position).getId()));
                            startActivity(toComment);
                        }

                        @Override
                        public void toTicket(int position) {
                            Intent toTicket = new Intent(getActivity(), TicketActivity.class);
                            startActivity(toTicket);
                        }

                        @Override
                        public void delItem(int position) {
                            delOrder(String.valueOf(mData.get(position).getId()));
                            // Emptying mData first drops the rows of every loaded page before page
                            // 1 is reloaded; the delete reply, on success, reloads page 1 once
                            // more.
                            mData.clear();
                            getOrderList();
                        }

                        @Override
                        public void close(int position) {
                            closeOrder(String.valueOf(mData.get(position).getId()));
                            mData.clear();
                            getOrderList();
                        }

                        @Override
                        public void toPay(int position) {
                            Intent toPay = new Intent(getActivity(), PayOrderActivity.class);
                            toPay.putExtra("order", mData.get(position).getOnum());
                            startActivity(toPay);
                        }

                        @Override
                        public void onToDetail(View view, int position) {
                            Intent toDetail = new Intent(getActivity(), PayInfoActivity.class);
                            toDetail.putExtra("order", mData.get(position).getOnum());
                            startActivity(toDetail);
                        }
                    });
                } else {
                    // loading is cleared so paging can go on, but unlike onError page keeps its
                    // raised value, so the next stop asks for the page after this one.
                    loading = false;
                    Toast.makeText(getActivity(), "" + mORDERLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the order id as the form field id. The error callback is empty, so a failed request
     * leaves the list as it is. A reply with code 1 reloads page 1 and shows the server message,
     * and any other code shows the message without reloading.
     */
    private void delOrder(String orderId) {
        OkHttpClientManager.postAsyn("https://app.example/interfaces/Apporder/delOrder?id=", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mDELORDERModel = gson.fromJson(reader, DELORDERModel.class);
                if (mDELORDERModel.getCode() == 1) {
                    getOrderList();
                    Toast.makeText(getActivity(), "" + mDELORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "" + mDELORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("id", orderId));
    }

    /**
     * Works like delOrder against the closeOrder endpoint: the id is posted as a form field, the
     * list is reloaded only on code 1, and the server message is shown either way.
     */
    private void closeOrder(String orderId) {
        OkHttpClientManager.postAsyn("https://app.example/interfaces/Apporder/closeOrder", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCLOSEORDERModel = gson.fromJson(reader, CLOSEORDERModel.class);
                if (mCLOSEORDERModel.getCode() == 1) {
                    getOrderList();
                    Toast.makeText(getActivity(), "" + mCLOSEORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "" + mCLOSEORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("id", orderId));
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);// 设置加载信息
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        // 是否可以按“返回键”消失  是否点触屏幕自动消失
        loadingDialog.setCanceledOnTouchOutside(false);
        // The inner LinearLayout found by id becomes the content and is asked to fill the dialog;
        // the window settings below then give it full width, content height and a centred
        // position.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 窗口满屏
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);// 设置居中
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);// 设置窗口弹出动画
        // show() is called here, so creating the dialog is enough to display it; callers keep the
        // reference only for closeDialog.
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭dialog
     *
     * @param dialog
     */
    public static void closeDialog(Dialog dialog) {
        // Does nothing for a null dialog or one no longer showing, so each reply can call it
        // without tracking whether an earlier one already closed it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
