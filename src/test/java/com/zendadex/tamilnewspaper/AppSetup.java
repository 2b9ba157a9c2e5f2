package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import example.api.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the tests against the news API stand-in from stubs/, started once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSetup {
    protected static HttpServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = NewsApiServer.start();
        }
    }

    @After
    public void restoreData() {
        System.clearProperty("newsapi.data");
    }

    /** Runs the main looper until done holds, while answers arrive from the network. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for a second: for answers that change nothing. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the app as its launcher does and follows Splash_Activity to MainActivity. */
    public static MainActivity startApp() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        until(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The view of tab i of the main screen. */
    public static View tab(MainActivity main, int i) {
        return main.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** The list of the screen or tab that view belongs to, once it has rows. */
    public static RecyclerView list(View view) throws InterruptedException {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Lays out the list again, as a scroll does, so rows newly arrived get bound. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
