/*
 * Binds an order-confirmation list of PayModel rows to three layouts chosen by each row's type: 1
 * shows a heading, 2 a product with image, price and count, and 3 a summary with totals, points
 * and a switch that deducts the points' cash value. Flipping that switch works out the amount due
 * from the summary row's strings and passes it to the PayPrice callback given to setPayPrice. The
 * switch state is held in the adapter rather than the view, so a rebind restores it. The shipping
 * link on the summary row opens a modal dialog whose text comes from setDialogText.
 */
package com.syvavel.ch.goshowerandroid.lyf;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 下单页adapter
 */

public class PayAdapter extends BaseAdapter {
    private PayPrice payPrice;
    private Context mContext;
    private List<PayModel> mList;
    /**
     * Text for the shipping dialog; showDialog shows a fixed fallback instead when this is null or
     * empty, since TextUtils.isEmpty covers both.
     */
    private String dialogStr = "";
    /**
     * The points switch state, kept here because the tail row is inflated anew on every bind.
     */
    private boolean tailChecked = false;

    public PayAdapter(Context mContext, List<PayModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so the caller's later edits
     * appear after the next notifyDataSetChanged; tailChecked is not reset by the swap.
     */
    public void setData(List<PayModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setDialogText(String str) {
        dialogStr = str;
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
        return position;
    }

    /**
     * Rows of type 1, 2 and 3 each get a freshly inflated view and ignore the recycled
     * convertView, so no listener or state from another row carries over; for any other type the
     * incoming convertView is returned unchanged.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mList.get(position).getType() == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payorder_title, parent, false);//title
            TextView text_title_title = (TextView) convertView.findViewById(R.id.text_title_title);//名字
            text_title_title.setText(mList.get(position).getTitlename());

        }
        if (mList.get(position).getType() == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payorder_body, parent, false);//body
            ImageView image_body_head = (ImageView) convertView.findViewById(R.id.image_body_head);//产品图片
            TextView text_body_title = (TextView) convertView.findViewById(R.id.text_body_title);//产品名字
            TextView text_body_price = (TextView) convertView.findViewById(R.id.text_body_price);//产品金额
            TextView text_body_number = (TextView) convertView.findViewById(R.id.text_body_number);//产品数量


            Glide.with(image_body_head.getContext()).load(mList.get(position).getBodyimage()).into(image_body_head);//图片
            text_body_title.setText(mList.get(position).getBodytitle());
            // Price and count are shown as stored, with no formatting: bodyprice "12.5" and
            // bodynum 2 give "¥12.5" and "x2".
            text_body_price.setText("¥" + mList.get(position).getBodyprice());
            text_body_number.setText("x" + mList.get(position).getBodynum());

        }
        if (mList.get(position).getType() == 3) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payorder_tail, parent, false);//tail
            TextView text_tail_all_price = (TextView) convertView.findViewById(R.id.text_tail_all_price);//合计金额
            TextView text_tail_all_goods = (TextView) convertView.findViewById(R.id.text_tail_all_goods);//共 件商品
            TextView text_tail_all_score = (TextView) convertView.findViewById(R.id.text_tail_all_score);//共 积分
            TextView text_tail_canuse_score = (TextView) convertView.findViewById(R.id.text_tail_canuse_score);//可用 积分
            TextView text_tail_by_money = (TextView) convertView.findViewById(R.id.text_tail_by_money);//可抵 money
            Switch text_tail_switch = (Switch) convertView.findViewById(R.id.text_tail_switch);//开关
            AutoLinearLayout linearlayout_tail = (AutoLinearLayout) convertView.findViewById(R.id.linearlayout_tail);//积分抵现详情
            TextView text_tail_all_money = (TextView) convertView.findViewById(R.id.text_tail_all_money);//合计
            TextView text_tail_kou_score = (TextView) convertView.findViewById(R.id.text_tail_kou_score);//积分抵现
            TextView text_tail_include = (TextView) convertView.findViewById(R.id.text_tail_include);//包括运费
            AutoRelativeLayout relativeLayout = (AutoRelativeLayout) convertView.findViewById(R.id.item_payorder_tail);
            // With zero total points the whole points block is hidden, so the switch and the
            // deduction cannot be reached for that order.
            if (mList.get(position).getTailallint() == 0) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Amounts are the model's strings as given; tailtotal "30.00" and tailintprice "5.00"
            // show as "30.00元" and "可抵¥5.00".
            text_tail_all_goods.setText("共" + mList.get(position).getTailcomback() + "件商品 合计：");
            text_tail_all_price.setText(mList.get(position).getTailtotal() + "元");
            text_tail_all_score.setText("共" + mList.get(position).getTailallint() + "积分,");
            text_tail_canuse_score.setText("可用" + mList.get(position).getTailuserint() + "积分,");
            text_tail_by_money.setText("可抵¥" + mList.get(position).getTailintprice());
            // The state is restored before the listener is attached, so this setChecked triggers
            // no callback; attaching first would call payPrices on every rebind while the switch
            // is on.
            text_tail_switch.setChecked(tailChecked);
            linearlayout_tail.setVisibility(tailChecked ? View.VISIBLE : View.INVISIBLE);
            // This runs only on a later check change, not for the initial state; until then the
            // amount due is the order's total, which PayOrderActivity takes when the order loads.
            // setPayPrice must be called before that can happen.
            text_tail_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    float sub;
                    // One field backs every summary row, so if the list held two such rows they
                    // would share a single switch state.
                    tailChecked = isChecked;
                    if (isChecked) {
                        linearlayout_tail.setVisibility(View.VISIBLE);
                        // Exact string match: only "0.00" takes this branch and pays the full
                        // total; "0" or "0.0" go to the other branch and subtract zero, which
                        // gives the same amount. Float.valueOf throws NumberFormatException on
                        // non-numeric text and NullPointerException on null.
                        if (mList.get(position).getTailintprice().equals("0.00")) {
                            float b = Float.valueOf(mList.get(position).getTailtotal());
                            sub = b;
                            payPrice.payPrices(sub, true);//开启状态
                        } else {
                            float a = Float.valueOf(mList.get(position).getTailtotal());
                            float b = Float.valueOf(mList.get(position).getTailintprice());
                            // Example: tailtotal "30.00" and tailintprice "5.00" report 25.0 with
                            // useIntegral true; float subtraction is not exact for every decimal
                            // amount.
                            sub = a - b;
                            payPrice.payPrices(sub, true);
                        }

                    } else {
                        linearlayout_tail.setVisibility(View.INVISIBLE);
                        // Turning the switch off reports the full total again, e.g. 30.0 with
                        // useIntegral false.
                        sub = Float.valueOf(mList.get(position).getTailtotal());
                        payPrice.payPrices(sub, false);//关闭状态

                    }

                }
            });
            text_tail_all_money.setText("¥" + mList.get(position).getTailtotal());
            text_tail_kou_score.setText("-¥" + (mList.get(position).getTailintprice()));
            // Each click builds a new Dialog through showDialog; none is reused.
            text_tail_include.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //包括运费dialog
                    showDialog();
                }
            });
        }

        return convertView;
    }

    /**
     * Builds an untitled Dialog on mContext each call, so mContext needs to be one that can show a
     * window, such as an Activity.
     */
    public void showDialog() {
        final Dialog mDialog = new Dialog(mContext);//dialog;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_payadapter, null);

        TextView textView = (TextView) dialogView.findViewById(R.id.走接口);
        if (!TextUtils.isEmpty(dialogStr)) {
            textView.setText(dialogStr);
        } else {
            textView.setText("aaaaa");
        }
        mDialog.setContentView(dialogView);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied and only width and height are changed, so the
        // dialog sizes to its content while its other window settings stay.
        Window window = mDialog.getWindow();
        //窗口宽高随内容
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        //将属性设置给窗体
        window.setAttributes(lp);
        // With setCancelable(false) neither the back key nor a touch outside closes the dialog, so
        // the i_know button is the only way to dismiss it.
        mDialog.setCancelable(false);//点击外部无效
        TextView i_know = (TextView) dialogView.findViewById(R.id.i_know);//我知道了
        i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
    }

    /**
     * Receives the amount due after the points switch changes. useIntegral is the new switch state.
     */
    public interface PayPrice {
        void payPrices(float price, boolean useIntegral);
    }

    /**
     * Replaces any earlier callback; the adapter holds just one.
     */
    public void setPayPrice(PayPrice pay) {
        payPrice = pay;
    }
}
