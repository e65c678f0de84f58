/*
 * Shows the user's shopping cart in a ListView, lets the user change, delete and select items, and
 * submits the selection as an order. Every cart request goes through showView, which fetches the
 * cart asynchronously, flattens each shop into rows in buyModels, resets the select-all box and
 * total, then posts a message so the handler hands the list to BuyAdapter. The adapter calls back
 * for item changes, deletions and select-all state, while the bottom bar's select-all box and
 * submit button act on the adapter directly. The user id saved in preferences goes out as codeid
 * in every request.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.PayOrderActivity;
import com.syvavel.ch.goshowerandroid.lyf.BuyAdapter;
import com.syvavel.ch.goshowerandroid.lyf.BuyBean;
import com.syvavel.ch.goshowerandroid.lyf.BuyModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFragment extends Fragment implements View.OnClickListener {


    private ListView fragment_buy_listview;
    private ImageView image_choose;
    private TextView text_zongji;
    private TextView text_upload;

    private BuyAdapter buyAdapter;
    private BuyBean buyBean;

    /**
     * Flattened rows of kinds 1, 2 and 3, added per shop in that order: shop id and name, one row
     * per item, then the shop id alone.
     */
    private List<BuyModel> buyModels=new ArrayList<>();
    /**
     * Mirrors whether the select-all box is ticked; the box click branches on this flag, so every
     * path that changes the box image also sets it.
     */
    private boolean isAllChecked=false;
    /**
     * Empty until onCreate reads it, and still empty if no user id was saved, in which case
     * requests carry an empty codeid.
     */
    private String codeid = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView, so the first cart request in initData already carries
        // the id.
        codeid = getActivity().getSharedPreferences("user_npt", Context.MODE_PRIVATE).getString("userId", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_buy,null);
        fragment_buy_listview= (ListView) view.findViewById(R.id.fragment_buy_listview);
        image_choose= (ImageView) view.findViewById(R.id.image_choose);
        text_zongji= (TextView) view.findViewById(R.id.text_zongji);
        text_upload= (TextView) view.findViewById(R.id.text_upload);

        image_choose.setOnClickListener(this);
        text_upload.setOnClickListener(this);

        // Needs the views found above, since the adapter callbacks and the list setup use
        // image_choose, text_zongji and the list view.
        initData();
        return view;
    }

    /**
     * Created on the fragment's main thread, so setData reaches the adapter on the UI thread
     * whatever thread delivered the network reply.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                // Passes the same buyModels list that showView refills in place.
                buyAdapter.setData(buyModels);
            }
            return false;
        }
    });

    private void initData() {
        // The reply is handled later in a callback that reads buyAdapter, which is assigned on the
        // next line.
        showView(carListUrl());
        buyAdapter=new BuyAdapter(getActivity(),buyModels);
        buyAdapter.setUpdateGoods(new BuyAdapter.UpdateGoods() {
            @Override
            public void updateGoods(String itemid) {
                // Blank ids are ignored; the reply to a change request is parsed by showView as a
                // full cart, so the whole list is rebuilt.
                if (itemid!=null&&!itemid.equals("")){
                    showView(changeCarItemUrl(itemid));
                }
            }
        });
        buyAdapter.setDeleteGoods(new BuyAdapter.DeleteGoods() {
            @Override
            public void deleteGoods(String itemid) {
                if (itemid!=null&&!itemid.equals("")){
                    showView(deleteCarItemUrl(itemid));
                }
            }
        });
        buyAdapter.setChooseAllGoods(new BuyAdapter.ChooseAllGoods() {
            @Override
            public void chooseAllGoods(boolean allChecked) {
                // Both branches refresh the total from the adapter; only the box image and
                // isAllChecked differ.
                if (allChecked){
                    image_choose.setImageResource(R.mipmap.kuang_red);
                    text_zongji.setText("总计：¥"+buyAdapter.getAllPrice());
                    isAllChecked=true;
                }else{
                    image_choose.setImageResource(R.mipmap.kuang);
                    text_zongji.setText("总计：¥"+buyAdapter.getAllPrice());
                    isAllChecked=false;
                }
            }
        });
        fragment_buy_listview.setAdapter(buyAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_choose:
                // Unticking shows a zero total directly instead of asking the adapter.
                if (isAllChecked){
                    image_choose.setImageResource(R.mipmap.kuang);
                    buyAdapter.setAllUnChecked();
                    text_zongji.setText("总计：¥0");
                    isAllChecked=false;
                }else{
                    image_choose.setImageResource(R.mipmap.kuang_red);
                    buyAdapter.setAllChecked();
                    text_zongji.setText("总计：¥"+buyAdapter.getAllPrice());
                    isAllChecked=true;
                }
                break;
            case R.id.text_upload:
                // The adapter's order string goes into the query as is, together with car=1.
                String url = makeOrderUrl(buyAdapter.getOrder());
                makeOrderByCar(url);
                break;
        }
    }

    private String carListUrl(){
        String URL = "https://chat.shop.example/interfaces/Appcar/getCarList";
        String params = "?codeid=" + codeid;
        return URL + params;
    }

    private String changeCarItemUrl(String itemid){
        String URL = "https://chat.shop.example/interfaces/Appcar/changeCarList";
        String params = "?codeid=" + codeid + "&type=change&itemid=" + itemid;
        return URL + params;
    }

    private String deleteCarItemUrl(String itemid){
        String URL = "https://chat.shop.example/interfaces/Appcar/changeCarList";
        String params = "?codeid=" + codeid + "&type=del&itemid=" + itemid;
        return URL + params;
    }

    private String makeOrderUrl(String order){
        String URL = "https://chat.shop.example/interfaces/Appcar/makeOrder";
        String params = "?codeid=" + codeid + "&order=" + order + "&car=1";
        return URL + params;
    }

    /**
     * Shared by the list, change and delete requests; each reply is parsed as a cart payload with
     * code, msg and data.
     */
    private void showView(String URL){
        Log.d("1_qqq",URL);
        OkHttpClientManager.getAsyn(URL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader jsonReader = new JsonReader(new StringReader(response));
                buyBean = gson.fromJson(jsonReader, BuyBean.class);
                // Code 1 means success; any other code shows the server's msg and leaves the old
                // rows in buyModels.
                if (buyBean.getCode()==1){
                    // Cleared in place so the adapter, which was given this same list, sees the
                    // rebuilt rows; one shop with two items gives four rows of kinds 1, 2, 2, 3.
                    buyModels.clear();
                    for (int i=0;i<buyBean.getData().size();i++){
                        BuyBean.DataBean dataBean = buyBean.getData().get(i);
                        buyModels.add(new BuyModel(dataBean.getShopid(),dataBean.getShopname(),1));
                        for (int y=0;y<dataBean.getItemlist().size();y++){
                            BuyBean.DataBean.ItemlistBean itemlistBean = dataBean.getItemlist().get(y);
                            buyModels.add(new BuyModel(itemlistBean.getShopid(),itemlistBean.getItemid(),itemlistBean.getImg(),
                                    itemlistBean.getTitle(),itemlistBean.getPrice(),itemlistBean.getRackrate(),itemlistBean.getNum(),2));
                        }
                        buyModels.add(new BuyModel(dataBean.getShopid(),3));
                    }
                    // The rebuilt rows are unticked, so select-all and 总计 are reset with them.
                    image_choose.setImageResource(R.mipmap.kuang);
                    text_zongji.setText("总计：¥"+buyAdapter.getAllPrice());
                    isAllChecked=false;
                }else{
                    Toast.makeText(getActivity(),buyBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
                // Posted whatever the code was, so the adapter is refreshed after every reply that
                // parses.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    private void makeOrderByCar(String URL){
        OkHttpClientManager.getAsyn(URL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A reply without code or msg throws JSONException, goes to the catch and
                    // shows nothing to the user.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Log.d("msg1111",msg);
                    if (code==1){
                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        // On success msg carries the order handed to PayOrderActivity as the order
                        // extra; on failure the same field is the text shown in the toast.
                        intent.putExtra("order",msg);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the fragment resumes, which on first display repeats the
        // request already made by initData.
        showView(carListUrl());
    }
}
