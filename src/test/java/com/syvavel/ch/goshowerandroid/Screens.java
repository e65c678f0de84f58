package com.syvavel.ch.goshowerandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens under Robolectric against the backend stand-in. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds: the stand-in's replies arrive on OkHttp's threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the window is laid out and each picture that Glide loads under root has come in. */
    public static void images(final View root) {
        await(() -> !root.getRootView().isLayoutRequested() && loaded(root));
    }

    private static boolean loaded(View view) {
        if (view.getTag() instanceof com.bumptech.glide.request.Request) {
            com.bumptech.glide.request.Request request = (com.bumptech.glide.request.Request) view.getTag();
            if (!request.isComplete() && !request.isFailed()) {
                return false;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Runs the main looper until each request under way through OkHttpClientManager is answered and handled. */
    public static void settle() {
        final Dispatcher dispatcher = client().getDispatcher();
        await(() -> dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static OkHttpClient client() {
        try {
            Field client = OkHttpClientManager.class.getDeclaredField("mClient");
            client.setAccessible(true);
            return (OkHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The steps that each request of the app passes first; reset clears them. */
    public static List<Interceptor> interceptors() {
        return client().interceptors();
    }

    /** Makes each request of the app whose address holds part fail, as with no network, until the next reset. */
    public static void offline(String part) {
        interceptors().add(chain -> {
            if (chain.request().urlString().contains(part)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
    }

    public static void offline() {
        offline("");
    }

    /** Brings the backend stand-in back to the state of its data file (it may still be starting), and the app online. */
    public static void reset() throws Exception {
        interceptors().clear();
        Request request = new Request.Builder().url("https://backend.example/reset")
                .post(RequestBody.create(null, new byte[0])).build();
        for (int i = 0; ; i++) {
            try {
                new OkHttpClient().newCall(request).execute().body().close();
                return;
            } catch (IOException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Stores the user as the app's login does. */
    public static void user(String id, String code, String name) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_npt", Context.MODE_PRIVATE).edit();
        editor.putString("userId", id).putString("userCode", code).putString("userName", name).commit();
    }

    /** Starts the screen with a new Glide: Glide outlives a test, and a load cut off by the end of an earlier one never finishes. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The screen that the app asked to open last, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen of the intent, as the system would. */
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the shown text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String all(Activity activity) {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** Writes a PNG of the activity's window. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = layout(activity.getWindow().getDecorView(), 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The SMS code that the stand-in last sent to the number and that is not used yet ("" when none). */
    public static String sms(String mobile) throws IOException {
        Request request = new Request.Builder().url("https://backend.example/sms?mobile=" + mobile).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Measures and lays the view out at that size, as a window would (lists then hold their rows). */
    public static <T extends View> T layout(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** The row at position i of the list, scrolled into view (the list laid out on a 720x1280 screen). */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        layout(list, 720, 1280);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls the list to its last row and lets go, as a finger does. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        drag(list);
    }

    /** Drags the laid-out list up and lets go, as a finger does. */
    public static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 360, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 360, 500, 0));
    }

    /** Puts small PNG pictures in the shared Pictures folder. */
    public static List<File> pictures(String... names) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<File> out = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream stream = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.add(file);
        }
        return out;
    }

    /** Taps the screen's button that opens the picture picker, checks the files there, taps done and hands the result back. */
    public static Activity pick(Activity screen, View button, List<File> files) throws Exception {
        button.performClick();
        Intent request = next();
        Activity picker = follow(request);
        GridView grid = picker.findViewById(R.id.multi_image_selector_grid);
        for (File file : files) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.getAdapter().getItem(i).equals(file.getAbsolutePath())) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        }
        picker.findViewById(R.id.multi_image_selector_done).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }
}
