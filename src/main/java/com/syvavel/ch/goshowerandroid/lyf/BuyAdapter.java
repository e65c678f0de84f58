/*
 * Backs a cart list whose rows are typed by their model: 1 is a shop header, 2 an item and 3 a
 * shop subtotal, and a shop's rows share one shopid. Click listeners edit the shared model list in
 * place and then call notifyDataSetChanged, so checked, quantity, modified and edit-mode state
 * lives only in the BuyModel objects. Checking an item re-syncs its shop header, and checking a
 * header re-syncs the whole shop; both then tell ChooseAllGoods whether every item is checked.
 * Totals and order strings are rebuilt from the list on demand. The callbacks must be set before
 * an order is built or a row is clicked.
 */
package com.syvavel.ch.goshowerandroid.lyf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.SaleDetailActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

public class BuyAdapter extends BaseAdapter {
    /**
     * The list is held by reference and not copied, so every setter below flips flags on the
     * caller's BuyModel objects.
     */
    private List<BuyModel> mList;
    private Context mContext;
    private UpdateGoods updateGoods;
    private DeleteGoods deleteGoods;
    private ChooseAllGoods chooseAllGoods;

    public BuyAdapter(Context context, List<BuyModel> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<BuyModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Checks every row, headers and tails included, so header icons follow without a separate
     * sync.
     */
    public void setAllChecked() {//选择全部商品
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void setAllUnChecked() {//一个商品都不选
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only checked type-2 rows count. The rackrate text is parsed as a double, e.g. "12.5" x 3
     * gives "37.50", two decimals.
     */
    public String getAllPrice() {//算出所选商品的总价
        double p = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked() && mList.get(i).getType() == 2) {
                // A rackrate text that is not numeric makes Double.valueOf throw
                // NumberFormatException.
                p += Double.valueOf(mList.get(i).getRackrate()) * mList.get(i).getNum();
            }
        }
        // DecimalFormat rounds half-even by default, so a total of 0.125 shows as "0.12".
        return new DecimalFormat("0.00").format(p);
    }

    /**
     * Joins checked items as itemid,num pairs separated by ';'. For example, item 7 x2 and item 9
     * x1 give "7,2;9,1". A non-empty result goes to UpdateGoods before it is returned. With
     * nothing checked, it returns "" and makes no call.
     */
    public String getOrder() {//所有所选商品的信息，用来生成订单
        String order = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getType() == 2 && mList.get(i).isChecked()) {
                order += mList.get(i).getItemid() + "," + mList.get(i).getNum() + ";";
            }
        }
        if (!order.equals("")) {
            order = order.substring(0, order.length() - 1);//去除最后一个“;”
            updateGoods.updateGoods(order);
        }
        return order;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the model's itemid.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, whatever convertView holds, since header, item
        // and tail rows use different layouts and the adapter declares no view types.
        if (mList.get(position).getType() == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buyfragment_title, parent, false);
            final ImageView image_title_choose = (ImageView) convertView.findViewById(R.id.image_title_choose);
            TextView text_title_content = (TextView) convertView.findViewById(R.id.text_title_content);
            TextView text_title_bianji = (TextView) convertView.findViewById(R.id.text_title_bianji);
            if(mList.get(position).isChecked()){
                image_title_choose.setImageResource(R.mipmap.kuang_red);
            }else{
                image_title_choose.setImageResource(R.mipmap.kuang);
            }
            image_title_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchecked header checks every row of its shop, including the header
                    // itself and the tail.
                    if (!mList.get(position).isChecked()) {//标题只占一行，当改变选中状态时，与之对应的商品数据中的选中状态也随之改变
                        for(int j=0;j<mList.size();j++){
                            if(mList.get(position).getShopid()==mList.get(j).getShopid()){
                                mList.get(j).setChecked(true);
                            }
                        }
                    }else if(mList.get(position).isChecked()){
                        // For a checked header, m counts the shop's unchecked items. If every item
                        // is checked (m == 0), the whole shop is unchecked; otherwise the click
                        // fills in the rest. For example, two of three items checked gives m = 1,
                        // and all three end checked.
                        int m=0;//计数器
                        for(int j=0;j<mList.size();j++){
                            if(mList.get(position).getShopid()==mList.get(j).getShopid()&&mList.get(j).getType()==2){
                                if(!mList.get(j).isChecked()){
                                    m++;
                                }
                            }
                        }
                        for(int j=0;j<mList.size();j++){
                            if(mList.get(position).getShopid()==mList.get(j).getShopid()){
                                if(m==0){
                                    mList.get(j).setChecked(false);
                                }
                                if(m>0){
                                    mList.get(j).setChecked(true);
                                }
                            }
                        }
                    }
                    // Scans item rows only, across every shop; a list with no item rows counts as
                    // all checked.
                    boolean isAll = true;//当选中状态改变时，要注意底部状态的改变，当所有选项都选中时，底部也显示选中状态，否则是未选中状态
                    for(int i=0;i<mList.size();i++){
                        if(mList.get(i).getType()==2&&!mList.get(i).isChecked()){
                            isAll = false;
                            break;
                        }
                    }
                    chooseAllGoods.chooseAllGoods(isAll);//ChooseAllGoods为接口改变底部选中状态的
                    notifyDataSetChanged();
                }
            });
            text_title_content.setText(mList.get(position).getShopname());
            // The button text is the mode string itself, so "编辑" and "完成" serve as both the label
            // and the state.
            text_title_bianji.setText(mList.get(position).getIsEditor());

            text_title_bianji.setOnClickListener(new View.OnClickListener() {//编辑、完成的点击监听事件，
                @Override
                public void onClick(View v) {//需要设置数据，改变对应的显示模式
                    // Every row of the tapped shop flips between the two modes, and a row holding
                    // any other value is left unchanged.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(position).getShopid() == mList.get(i).getShopid()) {
                            if (mList.get(i).getIsEditor().equals("编辑")) {
                                mList.get(i).setIsEditor("完成");
                            } else if (mList.get(i).getIsEditor().equals("完成")) {
                                mList.get(i).setIsEditor("编辑");
                            }
                        }
                    }
                    //判断后台数据是否需要更新，若有，进行更新
                    String order="";
                    // Collects every row flagged modified, in any shop, as itemid,num pairs such
                    // as "7,3;9,1". With no row flagged, no update is sent.
                    for(int j=0;j<mList.size();j++){
                        if(mList.get(j).isModify()){
                            order+=mList.get(j).getItemid()+","+mList.get(j).getNum()+";";
                        }
                    }
                    if (!order.equals("")) {
                        order = order.substring(0, order.length() - 1);//去除最后一个“;”
                        updateGoods.updateGoods(order);
                    }
                    notifyDataSetChanged();
                }
            });
        }


        if (mList.get(position).getType() == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buyfragment_body, parent, false);
            final ImageView image_body_choose = (ImageView) convertView.findViewById(R.id.image_body_choose);
            final ImageView image_body_image = (ImageView) convertView.findViewById(R.id.image_body_image);
            RelativeLayout relativeLayout_body_Editor1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_body_Editor1);
            TextView text_body_content = (TextView) convertView.findViewById(R.id.text_body_content);
            TextView text_body_rackrate = (TextView) convertView.findViewById(R.id.text_body_rackrate);
            TextView text_body_price = (TextView) convertView.findViewById(R.id.text_body_price);
            TextView text_body_num = (TextView) convertView.findViewById(R.id.text_body_num);
            RelativeLayout relativeLayout_body_Editor2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_body_Editor2);
            AutoRelativeLayout mlayout=(AutoRelativeLayout) convertView.findViewById(R.id.relativeLayout_body);
            ImageView image_body_jian = (ImageView) convertView.findViewById(R.id.image_body_jian);
            TextView text_body_sum = (TextView) convertView.findViewById(R.id.text_body_sum);
            ImageView image_body_jia = (ImageView) convertView.findViewById(R.id.image_body_jia);
            TextView text_body_delete = (TextView) convertView.findViewById(R.id.text_body_delete);
            // Tapping the row body opens SaleDetailActivity with this item's title and itemid.
            mlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent toSale=new Intent(mContext,SaleDetailActivity.class);
                    toSale.putExtra("title",mList.get(position).getTitle());
                    toSale.putExtra("itemid",mList.get(position).getItemid());
                    mContext.startActivity(toSale);

                }
            });
            if(mList.get(position).isChecked()){
                image_body_choose.setImageResource(R.mipmap.kuang_red);
            }else{
                image_body_choose.setImageResource(R.mipmap.kuang);
            }
            image_body_choose.setOnClickListener(new View.OnClickListener() {//点击选中、取消选中状态
                @Override
                public void onClick(View v) {
                    // After the toggle, m counts the shop's checked items, and the header is
                    // checked exactly when m > 0. For example, unchecking a shop's last checked
                    // item gives m = 0 and unchecks the header. Tail rows keep their old flag.
                    mList.get(position).setChecked(!mList.get(position).isChecked());//改变了选中状态，同步显示在界面上
                    int m=0;//计数器
                    for(int j=0;j<mList.size();j++){
                        if(mList.get(position).getShopid()==mList.get(j).getShopid()&&mList.get(j).getType()==2&&mList.get(j).isChecked()){
                            m++;
                        }
                    }
                    for(int j=0;j<mList.size();j++){
                        if(mList.get(position).getShopid()==mList.get(j).getShopid()&&mList.get(j).getType()==1){
                            if(m==0){
                                mList.get(j).setChecked(false);
                            }
                            if(m>0){
                                mList.get(j).setChecked(true);
                            }
                        }
                    }
                    boolean isAll = true;//当选中状态改变时，要注意底部状态的改变，当所有选项都选中时，底部也显示选中状态，否则是未选中状态
                    for(int i=0;i<mList.size();i++){
                        if(mList.get(i).getType()==2&&!mList.get(i).isChecked()){
                            isAll = false;
                            break;
                        }
                    }
                    chooseAllGoods.chooseAllGoods(isAll);//ChooseAllGoods为接口改变底部选中状态的
                    notifyDataSetChanged();
                }
            });
            Glide.with(image_body_image.getContext()).load(mList.get(position).getImg()).into(image_body_image);
            // "编辑" shows Editor1 and hides Editor2, and "完成" does the reverse. Any other value
            // leaves both layouts as inflated.
            if (mList.get(position).getIsEditor().equals("编辑")) {
                relativeLayout_body_Editor1.setVisibility(View.VISIBLE);
                relativeLayout_body_Editor2.setVisibility(View.GONE);
            } else if (mList.get(position).getIsEditor().equals("完成")) {
                relativeLayout_body_Editor1.setVisibility(View.GONE);
                relativeLayout_body_Editor2.setVisibility(View.VISIBLE);
            }
            text_body_content.setText(mList.get(position).getTitle());
            text_body_rackrate.setText("¥" + mList.get(position).getRackrate());
            text_body_price.setText("¥" + mList.get(position).getPrice());
            // OR-ing keeps the paint's existing flags and adds strike-through to the list price.
            text_body_price.getPaint().setFlags(text_body_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            text_body_num.setText("x" + mList.get(position).getNum());

            image_body_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity stays within 1 to 10, and the minus button stops at 1 with a
                    // toast. A real change sets the modified flag, which the header's edit button
                    // later sends through UpdateGoods.
                    if (mList.get(position).getNum() <= 1) {
                        Toast.makeText(mContext, "不能再减了哦！", Toast.LENGTH_SHORT).show();

                    } else {
                        int num = mList.get(position).getNum();
                        mList.get(position).setNum(num - 1);
                        mList.get(position).setModify(true);//数据更改了，要修改列表，保证点击完成后，还是更改后的数据
                    }
                    notifyDataSetChanged();
                }
            });
            // text_body_num and text_body_sum show the same quantity, the first prefixed with x.
            text_body_sum.setText("" + mList.get(position).getNum());
            image_body_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plus button stops at 10, the upper bound of the range.
                    if (mList.get(position).getNum() >= 10) {
                        Toast.makeText(mContext, "不能再加了哦！", Toast.LENGTH_SHORT).show();
                    } else {
                        int num = mList.get(position).getNum();
                        mList.get(position).setNum(num + 1);
                        mList.get(position).setModify(true);//数据更改了，要修改列表，保证点击完成后，还是更改后的数据
                    }
                    notifyDataSetChanged();
                }
            });
            text_body_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the itemid goes to DeleteGoods, as a decimal string. This adapter does
                    // not remove the row from mList.
                    deleteGoods.deleteGoods(mList.get(position).getItemid()+"");
                }
            });
        }
        // The subtotal covers only this shop's checked items, e.g. 10.0 x 2 plus 5.5 x 1 shows
        // "小计：¥25.50".
        if (mList.get(position).getType() == 3) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buyfragment_tail, parent, false);
            TextView text_tail_xiaoji = (TextView) convertView.findViewById(R.id.text_tail_xiaoji);
            double p = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(position).getShopid() == mList.get(i).getShopid() && mList.get(i).getType() == 2 && mList.get(i).isChecked()) {
                    p += Double.valueOf(mList.get(i).getRackrate()) * mList.get(i).getNum();
                }
            }
            text_tail_xiaoji.setText("小计：¥" + new DecimalFormat("0.00").format(p));
        }


        // A row whose type is not 1, 2 or 3 returns convertView as passed in, which may be null.
        return convertView;
    }

    //删除、购买、修改商品接口
    public interface UpdateGoods {
        /**
         * Receives itemid,num pairs joined by ';', sent from getOrder and from the header's edit
         * button.
         */
        void updateGoods(String order);
    }
    public void setUpdateGoods(UpdateGoods updateGoods) {
        this.updateGoods = updateGoods;
    }

    public interface DeleteGoods {
        /**
         * Receives a single itemid as a string.
         */
        void deleteGoods(String order);
    }
    public void setDeleteGoods(DeleteGoods deleteGoods) {
        this.deleteGoods = deleteGoods;
    }

    //全选商品接口
    public interface ChooseAllGoods {
        /**
         * The value is true when every item row in the list is checked.
         */
        void chooseAllGoods(boolean allChecked);
    }
    public void setChooseAllGoods(ChooseAllGoods chooseAllGoods) {
        this.chooseAllGoods = chooseAllGoods;
    }


}
