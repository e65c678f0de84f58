/*
 * Shows a list of bath shops from the getShop endpoint, narrowed by area, category, sort order and
 * optional search text, and opens a shop's detail screen on tap. initLayout reads the intent
 * extras that set the title, starting category and query, and initView relies on them already
 * being read. initData loads the area and category menus, builds the three drop-down filters and
 * requests the first page. Each filter pick, pull-to-refresh and the first load go through
 * getShopList, which rebuilds the list from page 1. Scrolling to the end goes through
 * getShopPageList, which appends the next page; both requests read the shared fields areaStr,
 * kindInt, hotInt, searchEdit and page.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.ListIconDropDownAdapter;
import com.syvavel.ch.goshowerandroid.adapter.SearchListAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.AREASModel;
import com.syvavel.ch.goshowerandroid.model.CHATTYPEModel;
import com.syvavel.ch.goshowerandroid.model.HomeLvModel;
import com.syvavel.ch.goshowerandroid.model.SHOPModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.FindLastItem;
import com.syvavel.ch.goshowerandroid.view.DropDownMenu;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索商家
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    /**
     * Header title from the search_str extra; it is null when the extra is absent, which initView
     * handles through TextUtils.isEmpty.
     */
    private String searchStr = "";
    private SwipeRefreshLayout mRecyclerViewSwiperefresh;
    private RecyclerView mRecyclerView;
    private HomeLvModel.DataBean homeLvModel;
    private List<HomeLvModel.DataBean> mDataBeans;
    private List<HomeLvModel.DataBean> mPageDataBeans;
    private SearchListAdapter mSearchListAdapter;
    private List<SHOPModel.DataBean> mShopData;
    private List<SHOPModel.DataBean> mShopPageData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 下拉菜单
     */
    private DropDownMenu mDropDownMenu;

    /**
     * Tab labels for the area, category and sort menus, in that order; picking a menu's first row
     * puts its label back on the tab.
     */
    private String[] headers = {"全城", "全部分类", "综合"};
    /**
     * Sort choices; the picked row's index becomes hotInt and is sent as the o parameter.
     */
    private String[] property = {"综合排序", "人气最高", "人气最低"};
    /**
     * One popup list per tab, added in the same order as headers so setDropDownMenu pairs them by
     * index.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListView areasView;
    private ListView kindsView;

    private ListIconDropDownAdapter areasAdapter;
    private List<String> areas;
    private ListIconDropDownAdapter kindsAdapter;
    private List<String> kinds;
    private ListIconDropDownAdapter propertyAdapter;
    /**
     * Area name sent as the cn parameter; empty means no area filter.
     */
    private String areaStr = "";
    private String kindStr = "";
    private String propertyStr = "";
    private int hotInt = 0;
    /**
     * Category id sent as the f parameter; it starts at searchId and goes back to it when the
     * first category row is picked.
     */
    private int kindInt = 0;
    private String addressStr = "";
    private SharedPreferences usernameSp;
    private String url;
    /**
     * Category id passed in by the caller, 0 when the search_id extra is absent.
     */
    private int searchId = 0;
    private AutoRelativeLayout noDataLayout;
    private AutoLinearLayout dataLayout;
    /**
     * Free-text query; when non-empty it is URL-encoded and sent as the t parameter.
     */
    private String searchEdit ="";
    private AREASModel mAREASModel;
    private CHATTYPEModel mCHATTYPEModel;
    private SHOPModel mSHOPModel;


    @Override
    public int initLayout() {
        // The extras are read here, before the layout id is returned, so that initView can already
        // use searchStr for the title.
        Intent intent = getIntent();
        searchStr = intent.getStringExtra("search_str");
        searchId = intent.getIntExtra("search_id", 0);
        searchEdit = intent.getStringExtra("search_edit");
        Log.d("search_str", String.valueOf(searchStr));
        Log.d("search_str", String.valueOf(searchId));
        // The first request filters by the category the screen was opened with.
        kindInt = searchId;
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = (TextView) findViewById(R.id.title_text);
        if (!TextUtils.isEmpty(searchStr)) {
            mTitleText.setText(searchStr);
        } else {
            mTitleText.setText("");
        }


        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        mRecyclerViewSwiperefresh = (SwipeRefreshLayout) findViewById(R.id.activity_search_rl_swiperefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_search_rl);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_search_rl_swiperefresh);
        // A pull gesture calls onRefresh, which reloads from page 1; the spinner is stopped in
        // getShopList's callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_blue);
        FindLastItem mFindLastItem = new FindLastItem(mRecyclerView, this);
        mFindLastItem.refresh();
        // The area and category lists get their adapters only when their server responses arrive.
        areasView = new ListView(this);
        kindsView = new ListView(this);
        noDataLayout = (AutoRelativeLayout)findViewById(R.id.no_data_layout);


    }

    @Override
    public void initData() {
        // The stored address is used as the city parameter in the area and shop requests, so it
        // must be read before those requests are built; it is empty if it was never saved.
        usernameSp = getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        addressStr = usernameSp.getString("address", "");
        // Both requests are asynchronous and fill their menus from their own callbacks.
        getAreas();
        getKinds();

        // The sort menu is built here because its rows are fixed and need no request.
        ListView propertyView = new ListView(this);
        propertyView.setDividerHeight(0);
        propertyAdapter = new ListIconDropDownAdapter(this, Arrays.asList(property));
        propertyView.setAdapter(propertyAdapter);

        // The insertion order must match headers: area, category, sort.
        popupViews.add(areasView);
        popupViews.add(kindsView);
        popupViews.add(propertyView);


        areasView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the 全城 entry placed ahead of the server's areas, so it clears the
                // filter. Any other row sends its own name; for example, row 2 sends the server's
                // second area.
                areasAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : areas.get(position));
                if (position == 0) {
                    areaStr = "";
                } else {
                    areaStr = areas.get(position);
                }
                getShopList();
                mDropDownMenu.closeMenu();
            }
        });
        kindsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kindsAdapter.setCheckItem(position);
                // Row 0 restores the caller's category instead of clearing it, and it leaves the
                // title unchanged.
                if (position == 0) {
                    kindInt = searchId;
                } else {
                    // kinds has 全部分类 at 0, so the server's categories start at position 1.
                    kindInt = mCHATTYPEModel.getData().get(position - 1).getClass_id();
                    mTitleText.setText(mCHATTYPEModel.getData().get(position - 1).getClass_name());
                }
                getShopList();
                mDropDownMenu.setTabText(position == 0 ? headers[1] : kinds.get(position));
                mDropDownMenu.closeMenu();
            }
        });
        propertyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                propertyAdapter.setCheckItem(position);
                // hotInt equals the row index: 0 for 综合排序, 1 for 人气最高, 2 for 人气最低.
                if (position == 0) {
                    hotInt = 0;
                } else if (position == 1) {
                    hotInt = 1;
                } else {
                    hotInt = 2;
                }

                getShopList();
                mDropDownMenu.setTabText(position == 0 ? headers[2] : property[position]);
                mDropDownMenu.closeMenu();
            }
        });

        // Binds each header to the popup at the same index in popupViews.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);

        homeLvModel = new HomeLvModel.DataBean();
        mDataBeans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            homeLvModel.setUniversityenname("沈阳奚布汤泉");
            homeLvModel.setEnrolmentwebsite("5.0分");
            homeLvModel.setUniversitycreatime("市内洗浴");
            homeLvModel.setUniversitytype("已售出403");
            homeLvModel.setUniversityfordept("2个优惠活动进行中");
            homeLvModel.setUniversityofficial("¥29.90");
            homeLvModel.setUniversityphone("门市价: ¥69.00");
            mDataBeans.add(homeLvModel);
        }
        // Loads page 1 first, then attaches the load-more scroll listener.
        getShopList();
        getLastItem();

    }

    /**
     * Adds a scroll listener that requests the next page; each call adds another listener, so it
     * is called once, from initData.
     */
    private void getLastItem() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stays -1 when the layout manager is none of the three types checked below.
                int lastVisibleItemPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it has to be tested before
                    // the linear case.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span, and the largest of
                        // them is the last visible item.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // Load more only when scrolling stops with the final adapter item visible.
                    // The page field then names the next page, so the first load-more asks for page 2.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多
                        page = page + 1;
                        Log.d("搜索", "不加载");
                        getShopPageList();
                    } else {
                        Log.d("搜索", "不加载");
                    }
                }
            }
        });
    }


    /**
     * Returns the largest entry; for example, {7, 9} gives 9. It reads index 0 first, so the array
     * must not be empty.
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
     * Page number that the next load-more request asks for; getShopList resets it to 1.
     */
    private int page = 1;
    @Override
    public void onRefresh() {
        getShopList();
    }

    /**
     * 地区分类
     */
    private void getAreas() {
        // The stored address is appended to the URL as is, without encoding.
        final String url = "https://bath-service.example/interfaces/Appapi/getArea?city=" + addressStr;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            // Parses the body into AREASModel and, when code is 1, builds the menu rows with 全城 at
            // index 0 so that row positions match areas in the click handler.
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mAREASModel = gson.fromJson(reader, AREASModel.class);
                if (mAREASModel.getCode() == 1) {
                    areas = new ArrayList<>();
                    areas.add("全城");
                    for (int i = 0; i < mAREASModel.getData().size(); i++) {
                        areas.add(mAREASModel.getData().get(i).getCity_name());
                    }
                    areasAdapter = new ListIconDropDownAdapter(SearchActivity.this, areas);
                    areasView.setDividerHeight(0);
                    areasView.setAdapter(areasAdapter);

                } else {
                    // Any other code shows the server's message, and the area menu keeps no
                    // adapter.
                    Toast.makeText(SearchActivity.this, "" + mAREASModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 分类
     */
    private void getKinds() {
        final String url = "https://bath-service.example/interfaces/Appapi/getChatType";
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCHATTYPEModel = gson.fromJson(reader, CHATTYPEModel.class);
                if (mCHATTYPEModel.getCode() == 1) {
                    kinds = new ArrayList<>();
                    // Putting 全部分类 at index 0 shifts every server category by one row, which the
                    // click handler undoes with position - 1.
                    kinds.add("全部分类");
                    for (int i = 0; i < mCHATTYPEModel.getData().size(); i++) {
                        kinds.add(mCHATTYPEModel.getData().get(i).getClass_name());
                    }
                    kindsAdapter = new ListIconDropDownAdapter(SearchActivity.this, kinds);
                    kindsView.setDividerHeight(0);
                    kindsView.setAdapter(kindsAdapter);

                } else {
                    Toast.makeText(SearchActivity.this, "" + mCHATTYPEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 配置商家列表数据
     */
    private void getShopList() {
        // Resetting page here means the first load-more after a new filter asks for page 2.
        page = 1;
        // The two URLs differ only in the t parameter, which is added when there is search text.
        if (!TextUtils.isEmpty(searchEdit)){
            url = "https://bath-service.example/interfaces/Appapi/getShop?shop=list&city=" + addressStr + "&page=1" + "&f=" + kindInt + "&o=" + hotInt + "&cn=" + areaStr+ "&t=" + Uri.encode(searchEdit) ;
        }else {
            url = "https://bath-service.example/interfaces/Appapi/getShop?shop=list&city=" + addressStr + "&page=1" + "&f=" + kindInt + "&o=" + hotInt + "&cn=" + areaStr ;
        }

        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Stops the pull-to-refresh spinner so it does not keep spinning after a failed
                // request.
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSHOPModel = gson.fromJson(reader, SHOPModel.class);
                // Code 1 shows the list and hides the empty view; any other code does the reverse.
                if (mSHOPModel.getCode() == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerViewSwiperefresh.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    mShopData = mSHOPModel.getData();
                    // A new adapter is set on every full load, so earlier pages are dropped, and
                    // getShopPageList later appends into this same mShopData list.
                    mSearchListAdapter = new SearchListAdapter(mShopData);
                    //创建默认的线性LayoutManager
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                    mRecyclerView.setAdapter(mSearchListAdapter);
                    mSearchListAdapter.setOnItemClickListener(new SearchListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(SearchListAdapter.ViewHolder holder, int position) {

                        }


                        @Override
                        public void onToDetail(View view, int position) {
                            // Passes the tapped shop's name, id and class to the detail screen.
                            Intent toDetail = new Intent(SearchActivity.this, HotelDetailActivity.class);
                            toDetail.putExtra("detail_title" , mShopData.get(position).getName());
                            toDetail.putExtra("sid" , mShopData.get(position).getId());
                            toDetail.putExtra("kinds" , mShopData.get(position).getClassX());
                            startActivity(toDetail);

                        }
                    });
                } else {
                    mRecyclerViewSwiperefresh.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 配置上拉加载页面商家数据
     */
    private void getShopPageList() {
        // Uses the same filters as getShopList, but with the page number that the scroll listener
        // has already incremented.
        if (!TextUtils.isEmpty(searchEdit)){
            url = "https://bath-service.example/interfaces/Appapi/getShop?shop=list&city=" + addressStr +"&page=" + page+ "&f=" + kindInt + "&o=" + hotInt + "&cn=" + areaStr + "&t=" + Uri.encode(searchEdit) ;
        }else {
            url = "https://bath-service.example/interfaces/Appapi/getShop?shop=list&city=" + addressStr + "&page=" + page+ "&f=" + kindInt + "&o=" + hotInt + "&cn=" + areaStr ;
        }
        Log.d("1_url", url);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed page leaves page already incremented, so the next load-more asks for
                // the page after it.
                Toast.makeText(SearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSHOPModel = gson.fromJson(reader, SHOPModel.class);
                if (mSHOPModel.getCode() == 1) {
                    mShopPageData = mSHOPModel.getData();
                    // A non-empty page is appended after the rows already shown; past the last page
                    // the rows stay.
                    if (mShopPageData.size() > 0) {
                        mShopData.addAll(mShopPageData);
                        mSearchListAdapter.notifyDataSetChanged();
                    }else {
                        Log.d("没有","数据");
                    }

                    // The listener is set again after appending; it reads mShopData, so taps on
                    // appended rows resolve to the right shop.
                    mSearchListAdapter.setOnItemClickListener(new SearchListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(SearchListAdapter.ViewHolder holder, int position) {

                        }


                        @Override
                        public void onToDetail(View view, int position) {
                            Intent toDetail = new Intent(SearchActivity.this, HotelDetailActivity.class);
                            toDetail.putExtra("detail_title" , mShopData.get(position).getName());
                            toDetail.putExtra("sid" , mShopData.get(position).getId());
                            toDetail.putExtra("kinds" , mShopData.get(position).getClassX());
                            startActivity(toDetail);
                        }
                    });
                } else {
                    // Shows the server's message; rows that are already listed stay.
                    Toast.makeText(SearchActivity.this, "" + mSHOPModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
