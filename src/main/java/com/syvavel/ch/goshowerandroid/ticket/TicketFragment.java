/*
 * Shows one user's tickets for a given use value in a vertical RecyclerView and loads more pages
 * as the user scrolls to the end. onCreateView reads the user id from shared preferences and the
 * use value from the arguments. It then calls getTicket, which fetches the current page and builds
 * the adapter, and getLastItem, which attaches a scroll listener. When scrolling stops on the last
 * item and no load is pending, the listener raises page and calls getTicketPage, which appends to
 * the same list the adapter holds. Both requests write the shared mTICKETModel, page and loading
 * fields, and a row click opens TicketDetailActivity with that row's ticket id.
 */
package com.syvavel.ch.goshowerandroid.ticket;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.TicketDetailActivity;
import com.syvavel.ch.goshowerandroid.model.TICKETModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

/**
 * The lint warning for the argument constructor is suppressed. useInt is set through that
 * constructor, which also puts it in the arguments bundle that a recreated fragment reads.
 */
@SuppressLint("ValidFragment")
public class TicketFragment extends Fragment {
    private View mView;
    private RecyclerView mRecyclerView;
    /**
     * This is the list the adapter shows: getTicket assigns it from the first reply and
     * getTicketPage appends to it, so it has to stay the same object the adapter was built with.
     */
    private List<TICKETModel.DataBean.TicketBean> mData;
    /**
     * Holds only the tickets from the latest load-more reply.
     */
    private List<TICKETModel.DataBean.TicketBean> mPageData;
    private TICKETModel mTICKETModel;
    private TicketAdapter mTicketAdapter;
    private SharedPreferences readInfo;
    /**
     * useInt is sent as the use parameter. page is the page number p, starting at 1, raised
     * once per load-more and lowered again when that load fails. loading is true from a load-more
     * request until its reply, and for good once a page comes back empty.
     */
    private int useInt = 0;
    private String userId = "";
    private int page = 1;
    private boolean loading;
    /**
     * This empty constructor is the one used when the fragment is recreated, and useInt then comes
     * only from the arguments read in onCreateView.
     */
    public TicketFragment() {
    }
    public TicketFragment(int use) {
        this.useInt = use;
        Bundle args = new Bundle();
        args.putInt("use", use);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ticket,null);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.fragment_ticket_recycle);
        // If no userId is stored, userId stays empty, and the request sends the code parameter
        // with no value.
        readInfo = getActivity().getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        userId = readInfo.getString("userId","");
        // The arguments override the field, so the value survives a recreation through the empty
        // constructor; a bundle with no "use" entry yields 0.
        if (getArguments() != null){
            useInt = getArguments().getInt("use");
        }
        getTicket();
        getLastItem();
        return mView;
    }

    private void getTicket (){
        // With userId "42", useInt 1 and page 1, this gives the TICKET prefix followed by
        // 42&use=1&p=1.
        String url = Url.TICKET+userId+"&use="+useInt+"&p="+page;
        Log.d("1_url",url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            // A failed request only says so, and the list keeps whatever it showed.
            @Override
            public void onError(Request request, Exception e) {
                // A callback can arrive after the fragment has left its activity, and returning
                // here avoids building a Toast with no context.
                if (getActivity() == null) { return; }
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mTICKETModel = gson.fromJson(reader,TICKETModel.class);
                // Only code 1 counts as success. Any other code shows the reply's msg, and the ""
                // + turns a null msg into the text null.
                if (mTICKETModel.getCode()==1){
                    mData = mTICKETModel.getData().getTicket();
                    // Each successful first load installs a fresh layout manager and adapter,
                    // replacing any earlier ones.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mTicketAdapter = new TicketAdapter(mData);
                    mRecyclerView.setAdapter(mTicketAdapter);
                    mTicketAdapter.setItemClickListener(new TicketAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent toTicketDetail = new Intent(getActivity(), TicketDetailActivity.class);
                            // The detail screen receives the ticket id under the key goodsId,
                            // looked up in mData at the clicked position.
                            toTicketDetail.putExtra("goodsId",mData.get(position).getTicket_id());
                            startActivity(toTicketDetail);
                        }
                    });
                }else{
                    Toast.makeText(getActivity(),""+mTICKETModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches the current page and merges it into mData. It relies on getTicket having succeeded first,
     * since it uses mData and mTicketAdapter.
     */
    private void getTicketPage(){
        String url = Url.TICKET+userId+"&use="+useInt+"&p="+page;
        Log.d("1_url",url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (getActivity() == null) { return; }
                // Undoing the raise made by the scroll listener and clearing loading lets the next
                // idle stop at the end ask for the same page again.
                page--;
                loading = false;
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) { return; }
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mTICKETModel = gson.fromJson(reader,TICKETModel.class);
                if (mTICKETModel.getCode()==1){
                    mPageData = mTICKETModel.getData().getTicket();
                    // A non-empty page is appended. An empty page leaves the list as it is and
                    // ends the paging.
                    if (mPageData.size()>0){
                        mData.addAll(mPageData);
                        // mData is the same list object the adapter was built with, so this
                        // refresh shows the appended rows.
                        mTicketAdapter.notifyDataSetChanged();
                        loading = false;
                    }else{
                        mTicketAdapter.notifyDataSetChanged();
                    }
                    // Setting the listener again changes the adapter field that row buttons read
                    // when clicked, while holders that already exist keep the listener they
                    // captured.
                    mTicketAdapter.setItemClickListener(new TicketAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent toTicketDetail = new Intent(getActivity(), TicketDetailActivity.class);
                            toTicketDetail.putExtra("goodsId",mData.get(position).getTicket_id());
                            startActivity(toTicketDetail);
                        }
                    });
                }else{
                    // A code other than 1 clears loading, so a later idle stop at the end can send
                    // a request again.
                    loading = false;
                    Toast.makeText(getActivity(),""+mTICKETModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 每一列最后一个可见item的positions
     * 适用于GridLayoutManager、linerLayoutManager、StaggeredGridLayoutManager
     */
    private void getLastItem() {
        // The listener is added before any layout manager is set, and the first successful reply
        // supplies a LinearLayoutManager.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滑动时
                int lastVisibleItemPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // 获取最后一个可见的ItemPosition
                    if (layoutManager instanceof GridLayoutManager) {
                        // GridLayoutManager is tested first because it extends
                        // LinearLayoutManager, and both branches make the same call.
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last position per span, and the largest of
                        // them is taken as the list's last visible item.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    // 判断是否滚动到底部
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()-1) {
                        //加载更多功能的代码
                        loading = true;
                        // The test also passes on an empty list: the last visible position is -1
                        // and getItemCount() - 1 is also -1, so an idle stop there requests the
                        // next page.
                        page++;
                        Log.d("搜索","不加载");
                        // The page field was raised before the request, so it advances on every idle stop
                        // at the last item with no page on its way; a failed request lowers it
                        // again. A partly visible last item counts.
                        getTicketPage();
                    }else{
                        Log.d("搜索","不加载");
                    }
                }
            }
        });
    }
    /**
     * Returns the largest entry, which needs at least one element; a span count of one or more
     * supplies it. For {4, 9, 7} it returns 9.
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
