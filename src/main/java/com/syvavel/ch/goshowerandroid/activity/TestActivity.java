/*
 * Handles a push-notification tap. It reads the cn.jpush.android.EXTRA JSON from the intent
 * extras, parses it into a JBean, and when both title and itemid are present forwards them to
 * SaleDetailActivity and closes itself.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.jpush.JBean;

import java.io.StringReader;

public class TestActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = getIntent().getExtras();
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.d("01010101001",extra);
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(extra));
            JBean jBean= gson.fromJson(reader,JBean.class);
            final String titleStr = jBean.getTitle();
            final String itemid = jBean.getItemid();
            Log.d("01010101001",String.valueOf(titleStr));
            Log.d("01010101001",String.valueOf(itemid));
            // If either field is empty, no forwarding happens and the activity stays open with no
            // layout set.
            if (!TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(itemid)){
                Intent toSale = new Intent(this,SaleDetailActivity.class);
                toSale.putExtra("title" ,titleStr );
                // itemid arrives as text and is sent as an Integer extra, so a non-numeric value
                // throws NumberFormatException.
                toSale.putExtra("itemid" ,Integer.valueOf(itemid) );
                startActivity(toSale);
                // Finishing removes this screen from the back stack, so going back skips past it.
                finish();
            }
        }
    }
}
