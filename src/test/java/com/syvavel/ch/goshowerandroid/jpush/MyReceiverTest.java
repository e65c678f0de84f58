/*
 * Sends the push service's broadcasts to the app by hand and checks what its receiver does with
 * each one. An opened notification starts TestActivity, which reads the JSON extra, opens the deal
 * it names and finishes. The other actions only write to the MyReceiver log tag. send() idles the
 * main looper after each broadcast, so the receiver has run before anything is asserted.
 */
package com.syvavel.ch.goshowerandroid.jpush;

import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvavel.ch.goshowerandroid.activity.SaleDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The broadcasts of the push service, sent by hand since the service is not here. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static Intent push(String action) {
        return new Intent("cn.jpush.android.intent." + action).addCategory("com.syvavel.ch.goshowerandroid");
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(String extra) {
        // The opened notification carries its JSON payload in the EXTRA extra, and the receiver
        // starts TestActivity with it.
        send(push("NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        Intent test = next();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        return test;
    }

    @Test
    public void anOpenedNotificationOpensItsDeal() throws Exception {
        Activity test = follow(opened("{\"title\":\"温泉成人票\",\"itemid\":\"701\"}"));
        Intent deal = next();
        assertEquals(SaleDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("温泉成人票", deal.getStringExtra("title"));
        // itemid is a JSON string, "701", and is passed on as an int.
        assertEquals(701, deal.getIntExtra("itemid", 0));
        // TestActivity finishes once it has opened the deal.
        assertTrue(test.isFinishing());
    }

    @Test
    public void anEmptyTitleOrItemidGoesNoFurther() throws Exception {
        // An empty title and an empty itemid each stop TestActivity, which opens nothing and stays
        // open.
        for (String extra : new String[]{"{\"title\":\"\",\"itemid\":\"701\"}", "{\"title\":\"温泉成人票\",\"itemid\":\"\"}"}) {
            Activity test = follow(opened(extra));
            assertNull(next());
            assertFalse(test.isFinishing());
        }
    }

    @Test
    public void theOtherActionsAreLogged() {
        send(push("REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        send(push("MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "msg-1"));
        send(push("NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        send(push("ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", "{}"));
        send(push("CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
            logged.add(item.msg);
        }
        // Each action is logged with its own message and the extra it carries, in sending order,
        // and none of them starts a screen.
        assertEquals("[JPush用户注册成功id: reg-1, 接受到推送下来的自定义消息id: msg-1, 接受到推送下来的通知id: 7, onReceive: {}, "
                + "onReceive: cn.jpush.android.intent.CONNECTION 连接状态变化 true]", logged.toString());
        assertNull(next());
    }

    @Test
    public void aBroadcastWithoutExtrasIsHandled() {
        send(push("CONNECTION"));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("MyReceiver");
        // With no extra, the connection state reads as false.
        assertEquals("onReceive: cn.jpush.android.intent.CONNECTION 连接状态变化 false", logged.get(logged.size() - 1).msg);
    }
}
