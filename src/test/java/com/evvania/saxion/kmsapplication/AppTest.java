/*
 * Base for the Robolectric tests: it resets the download singleton before each test and offers
 * helpers that load the example instance, turn the SDK's callback requests into blocking calls,
 * and read rows and views. Asynchronous work is awaited by polling a condition while running the
 * main looper, so that results posted back to the main thread get delivered.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.evvania.kaltura.kmssdk.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.evvania.saxion.kmsapplication.data.*;
import java.io.*;
import java.lang.reflect.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.atomic.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A file URI for the example instance, resolved against the working directory of the test run.
     */
    protected static final String EXAMPLE = new File("stubs/example.json").toURI().toString();

    @Before
    public void forgetDownloads() throws Exception {
        // Each test has a files dir of its own: the holder must read the list anew.
        Field instance = DownloadListHolder.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle() {
        // Runs the main looper's tasks that fall due within the next second, which delivers
        // results posted from background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms so other threads can work, then asserts, so a
        // condition that never holds fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static <T> T await(Consumer<KMS.OnResultListener<T>> request) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(new KMS.OnResultListener<T>() {
            @Override
            public void onCompleted(T answer) {
                result.set(answer);
            }

            @Override
            public void onFailed() {
            }
        });
        // onFailed leaves the result null, so a failed request, or one that completes with null,
        // fails in waitFor.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    protected static KMS load(String url) throws InterruptedException {
        AppTest.<KMSConfig>await(listener -> KMS.getInstance(null).loadInstance(url, listener));
        return KMS.getInstance(null);
    }

    protected static KMSEntry entry(String name) throws InterruptedException {
        // Takes the first search hit; a search with no hits throws.
        return AppTest.<ArrayList<KMSEntry>>await(listener -> KMS.getInstance(null).searchEntries(name, listener)).get(0);
    }

    protected static View row(RecyclerView list, int position) {
        // Only laid-out positions have a holder, which is why the tests scroll to a row before
        // reading it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }
}
