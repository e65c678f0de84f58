/*
 * Shows a paged list of comment entries for the stored user and one state value, and loads further
 * pages as the list is scrolled to its end. onCreateView reads the user id from shared preferences
 * and the state from the arguments, then getCommentList fetches the current page and installs a
 * new adapter, while getLastItem attaches a scroll listener that calls getCommentPageList for each
 * following page. The two request methods share page, loading, mComData and mCOMLISTAdapter, so a
 * page load appends only after a successful first load has set that list and adapter. Tapping a
 * row opens one of two activities depending on that row's state.
 */
package com.syvavel.ch.goshowerandroid.pingjia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.CommentActivity;
import com.syvavel.ch.goshowerandroid.activity.MyCommentActivity;
import com.syvavel.ch.goshowerandroid.adapter.COMLISTAdapter;
import com.syvavel.ch.goshowerandroid.model.COMLISTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

/**
 * The framework recreates the fragment through the no-argument constructor; the state then comes
 * from the arguments bundle that the argument constructor fills, so this lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class AllPingJiaFragment extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View mView;
    private RecyclerView mFragmentAllPingjiaRecycler;
    private View view;
    private COMLISTAdapter mCOMLISTAdapter;
    /**
     * Sent as the code parameter; it becomes the stored userId, or an empty string when none is
     * stored.
     */
    private String userId = "";
    /**
     * Sent as the state parameter and handed to the adapter.
     */
    private String stateStr = "";
    /**
     * The page number sent as p. It starts at 1, is increased by one per load-more and lowered
     * again when that load fails.
     */
    private int page = 1;
    /**
     * True from a load-more request until its reply, and for good once a page comes back empty, so
     * a stop at the bottom asks for one page at a time and none past the last.
     */
    private boolean loading;
    private COMLISTModel mCOMLISTModel;
    /**
     * The list the adapter shows; page loads add into this same list object, so
     * notifyDataSetChanged makes new rows appear without a new adapter.
     */
    private List<COMLISTModel.DataBean.ComlistBean> mComData;
    private Handler mHandler;
    /**
     * Rows of the most recent page reply only; an empty list here marks the end of the data.
     */
    private List<COMLISTModel.DataBean.ComlistBean> mComPageData;
    private SharedPreferences readInfo;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The state goes into the arguments bundle as well as the field, because the field is lost
     * when the framework recreates the fragment.
     */
    public AllPingJiaFragment(String stateStr) {
        this.stateStr = stateStr;
        Bundle args = new Bundle();
        args.putString("state", stateStr);
        setArguments(args);
    }

    /**
     * Used on recreation; onCreateView then takes the state from the arguments.
     */
    public AllPingJiaFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_all_pingjia, null);
        mHandler = new Handler();
        // Private preferences file shared with whatever code stored the user id.
        readInfo = getActivity().getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        // Arguments, when present, override the field, so both constructors end with the same
        // state.
        if (getArguments() != null) {
            stateStr = getArguments().getString("state");
        }
        mFragmentAllPingjiaRecycler = mView.findViewById(R.id.fragment_all_pingjia_recycler);
        // The request is asynchronous, so the layout manager and adapter exist only once the reply
        // arrives, after this method has returned.
        getCommentList();
        getLastItem();
        return mView;
    }

    /**
     * Requests the current page and builds a new adapter over it, replacing whatever list the recycler
     * held before.
     */
    private void getCommentList() {
        // page is 1 on the first call, so the first request asks for p=1.
        String url = "https://api.app-backend.example/interfaces/Apporder/getComList?code=" + userId + "&state=" + stateStr + "&p=" + page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids a toast with no context.
                if (getActivity() == null) { return; }
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Log.d("1_url", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCOMLISTModel = gson.fromJson(reader, COMLISTModel.class);
                // Only code 1 counts as success; any other code shows the server's msg and leaves
                // the list unchanged.
                if (mCOMLISTModel.getCode() == 1) {
                    mComData = mCOMLISTModel.getData().getComlist();
                    // A LinearLayoutManager, so the scroll listener takes its linear branch for
                    // this list.
                    mFragmentAllPingjiaRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mCOMLISTAdapter = new COMLISTAdapter(mComData, stateStr, getActivity());
                    mFragmentAllPingjiaRecycler.setAdapter(mCOMLISTAdapter);
                    mCOMLISTAdapter.setOnItemClickListener(new COMLISTAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(COMLISTAdapter.ViewHolder holder, int position) {
                            // A row with state 1 opens MyCommentActivity, any other state opens
                            // CommentActivity; both receive the row id as goodsId.
                            if (mComData.get(position).getState()==1){
                                Intent toDetail = new Intent(getActivity(), MyCommentActivity.class);
                                toDetail.putExtra("goodsId", mComData.get(position).getId());
                                startActivity(toDetail);
                            }else {
                                Intent toDetail = new Intent(getActivity(), CommentActivity.class);
                                toDetail.putExtra("goodsId", mComData.get(position).getId());
                                Log.d("1133", String.valueOf(mComData.get(position).getId()));
                                startActivity(toDetail);
                            }

                        }

                        @Override
                        public void onToDetail(View view, int position) {

                        }
                    });
                } else {
                    Toast.makeText(getActivity(), mCOMLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests the page number the scroll listener has already raised and appends its rows to
     * mComData under the existing adapter.
     */
    private void getCommentPageList() {
        String url = "https://api.app-backend.example/interfaces/Apporder/getComList?code=" + userId + "&state=" + stateStr + "&p=" + page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (getActivity() == null) { return; }
                // Undoes the listener's increment so the next stop at the bottom retries the same
                // page, e.g. a failed p=3 sets page back to 2 and the next stop asks for 3 again.
                page -= 1;
                loading = false;
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Log.d("1_url", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCOMLISTModel = gson.fromJson(reader, COMLISTModel.class);
                if (mCOMLISTModel.getCode() == 1) {
                    mComPageData = mCOMLISTModel.getData().getComlist();
                    // A non-empty page is appended. Past the last page the loaded rows stay, and
                    // no further page is asked for.
                    if (mComPageData.size() > 0) {
                        // Appends into the list object the adapter already holds, so notifying it
                        // is enough to show the new rows.
                        mComData.addAll(mComPageData);
                        mCOMLISTAdapter.notifyDataSetChanged();
                        loading = false;
                    } else {
                        // loading stays true here, so the listener never requests again and page
                        // keeps the number of the empty page.
                        Log.d("没有", "数据");
                    }
                    // Sets a listener with the same row behaviour as the first load, reading from
                    // the now longer mComData.
                    mCOMLISTAdapter.setOnItemClickListener(new COMLISTAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(COMLISTAdapter.ViewHolder holder, int position) {
                            if (mComData.get(position).getState()==1){
                                Intent toDetail = new Intent(getActivity(), MyCommentActivity.class);
                                toDetail.putExtra("goodsId", mComData.get(position).getId());
                                startActivity(toDetail);
                            }else {
                                Intent toDetail = new Intent(getActivity(), CommentActivity.class);
                                toDetail.putExtra("goodsId", mComData.get(position).getId());
                                Log.d("1133", String.valueOf(mComData.get(position).getId()));
                                startActivity(toDetail);
                            }

                        }

                        @Override
                        public void onToDetail(View view, int position) {

                        }
                    });
                } else {
                    // loading is cleared but page is not lowered, so after a rejected p=3 the next
                    // stop at the bottom asks for p=4.
                    loading = false;
                    Toast.makeText(getActivity(), mCOMLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Attaches the listener that turns an idle stop on the last row into a page request.
     */
    private void getLastItem() {
        mFragmentAllPingjiaRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * newState：当我们在滑动的时候，recyclerview会有一个状态，
                 * 这个状态有三种（拖动，惯性滑动，静止） 静止的状态是0
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Stays -1 for a layout manager of another type; -1 also equals itemCount - 1
                    // when the list holds no items.
                    int lastVisibleItemPosition = -1;

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    // GridLayoutManager extends LinearLayoutManager, so both branches make the
                    // same call; the grid test only has to come before the linear one to be
                    // reached.
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // Each span reports its own last visible row, so the largest is the last
                        // row shown, e.g. spans [7, 9] give 9.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The page number goes up before the request, so each idle stop at the
                        // bottom with no page on its way asks for the next page, e.g. p=2, then 3.
                        loading = true;
                        page += 1;
                        Log.d("搜索", "不加载");
                        getCommentPageList();
                    } else {
                        Log.d("搜索", "不加载");
                    }

                }
            }
        });
    }

    /**
     * Returns the largest entry by a linear scan; it reads index 0 first, so the array needs at
     * least one entry, which a span count of one or more gives. For [3, 8, 5] max goes 3, 8, 8.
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

}
