/*
 * Receives push-service broadcasts and branches on the intent action string: registration, custom
 * message, notification arrival, notification tap, rich-push callback and connection change. Every
 * branch except the notification tap only logs a value read from the extras bundle. The tap branch
 * forwards the whole bundle to TestActivity. printBundle renders a bundle as text and expands the
 * JSON extra key by key. processCustomMessage re-broadcasts a custom message and its extras while
 * HomeActivity reports itself in the foreground.
 */
package com.syvavel.ch.goshowerandroid.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.TestActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * Each action test puts the constant on the left of equals, so a null action matches no
     * branch, falls through to the final else and is logged as null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {//这是一个广播接收器，所以需要继承BroadcastReceiver类
        // A broadcast without extras is read as an empty bundle.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Log.d("aaddaadd", bundle.toString());
        if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){

            Log.d("aaddaadd", bundle.toString());
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

            Log.e(TAG,"JPush用户注册成功id: "+regId); //打印出regId

        }else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
            Log.d("aaddaadd", bundle.toString());
            Log.e(TAG,"接受到推送下来的自定义消息id: "+bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("aaddaadd", bundle.toString());
            //通知的id
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.e(TAG,"接受到推送下来的通知id: "+notificationId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG,"[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            Intent i = new Intent(context, TestActivity.class);
            i.putExtras(bundle);
            // Starting an activity from a non-Activity context such as a receiver's needs
            // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP drops any activities stacked above an existing
            // TestActivity in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.e(TAG, "onReceive: "+bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag is read from the intent with false as its default, so a missing extra is
            // logged as false.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e(TAG, "onReceive: "+ intent.getAction()+" 连接状态变化 " +connected );

        } else {
            Log.e(TAG, "onReceive:  未处理的意图- "+intent.getAction());

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key adds one line that starts with a newline, so an empty bundle yields "" and any
        // other bundle yields text beginning with "\n".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag use their typed getters because
            // getString returns null for values that are not Strings.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each top-level JSON key becomes its own line tagged with the bundle key. For
                    // example, {"a":"1","b":2} adds "[a - 1]" and "[b - 2]" lines, in the order
                    // keys() yields them.
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse error is logged and adds no line for this key, and the loop goes on
                    // with the remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to HomeActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        if (HomeActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras are attached only when they parse as a JSON object with at least one key. A
            // parse failure is swallowed, and the message is still sent without extras.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson != null && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }
}
