package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSConfig;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.saxion.kmsapplication.data.DownloadListHolder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Helpers of the tests, which run against the example instance document in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EXAMPLE = new File("stubs/example.json").toURI().toString();

    @Before
    public void forgetDownloads() throws Exception {
        // Each test has a files dir of its own: the holder must read the list anew.
        Field instance = DownloadListHolder.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs what the main thread has to do, the stand-in server's answers included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
        waitFor(() -> result.get() != null);
        return result.get();
    }

    protected static KMS load(String url) throws InterruptedException {
        AppTest.<KMSConfig>await(listener -> KMS.getInstance(null).loadInstance(url, listener));
        return KMS.getInstance(null);
    }

    protected static KMSEntry entry(String name) throws InterruptedException {
        return AppTest.<ArrayList<KMSEntry>>await(listener -> KMS.getInstance(null).searchEntries(name, listener)).get(0);
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
