/*
 * Checks the downloads screen against a private copy of the example instance in a temporary
 * folder, whose media file is filled with seeded random bytes so the download can be compared byte
 * for byte. The first test follows one entry from download through progress, opening, sharing, a
 * swipe and deletion. The second downloads three entries, rebuilds the holder from storage and
 * checks how each row follows the config and its entry.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.evvania.saxion.kmsapplication.activities.*;
import com.evvania.saxion.kmsapplication.data.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class DownloadListActivityTest extends AppTest {

    /**
     * Rewritten by loadInstance before each use; seed 1 makes the bytes the same on every run.
     */
    private final byte[] mMedia = new byte[100_000];
    private final Context mContext = RuntimeEnvironment.getApplication();

    // The example document, hiding publisher names, in a folder of its own with media that the test makes.
    private void loadInstance() throws Exception {
        Path dir = Files.createTempDirectory("instance");
        Files.createDirectory(dir.resolve("media"));
        new Random(1).nextBytes(mMedia);
        Files.write(dir.resolve("media/clip.mp4"), mMedia);
        Files.copy(Paths.get("stubs/media/thumb.png"), dir.resolve("media/thumb.png"));
        // The replace acts only where that exact text occurs; otherwise the copy keeps publisher
        // names visible.
        Files.write(dir.resolve("i.json"), new String(Files.readAllBytes(Paths.get("stubs/example.json")), "UTF-8")
                .replace("\"hidePublisherName\":false", "\"hidePublisherName\":true").getBytes("UTF-8"));
        load(dir.resolve("i.json").toUri().toString());
    }

    private static int icon(View row) {
        // Compares drawables by the resource id they were made from.
        return shadowOf(((ImageView) row.findViewById(R.id.download_button)).getDrawable()).getCreatedFromResId();
    }

    private static void refresh(RecyclerView list) {
        // Rebinds row 0 with the progress payload, then lets the list apply it.
        list.getAdapter().notifyItemChanged(0, DownloadListActivity.PROGRESS_PAYLOAD);
        idle();
    }

    @Test
    public void downloadsShowsProgressPlaysSharesAndDeletes() throws Exception {
        loadInstance();
        KMSEntry lecture = entry("Introduction lecture");
        DownloadListHolder.getInstance().download(mContext, lecture);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_list);
        File media = new File(activity.getFilesDir(), "1_lecture.mp4");
        // The download runs off the main thread, so waitFor polls until the file appears.
        waitFor(media::exists);
        idle();
        assertArrayEquals(mMedia, Files.readAllBytes(media.toPath()));
        View row = row(list, 0);
        assertEquals(R.drawable.download_complete_icon, icon(row));
        assertEquals("12:34", text(row, R.id.entry_duration));
        assertNotNull(((ImageView) row.findViewById(R.id.entry_image)).getDrawable());

        // Changes to the downloaded entry show in the row after a refresh; downloading is reset
        // below so that the later steps see a finished download.
        lecture.setDownloading(true);
        lecture.setDownloadProgress(40);
        refresh(list);
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.downloadProgress)).getProgress());
        assertEquals(R.drawable.download_cancel_icon, icon(row));
        lecture.setDownloading(false);

        row.findViewById(R.id.entry_layout).performClick();
        // Opening goes through a content URI for the downloaded file rather than its path.
        assertEquals("content://com.evvania.saxion.kmsapplication.files/downloads/1_lecture.mp4",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        row.findViewById(R.id.share_image).performClick();
        // The chooser carries the share intent as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("i.json/media/1_lecture"));

        long now = SystemClock.uptimeMillis();
        // A DOWN at x 200 followed by moves to 60 drags the surface 140 px left with no release,
        // so only the clamp decides where it stays: at minus the width of bottom_wrapper1.
        for (int x : new int[]{200, 180, 100, 60}) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, x == 200 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        assertEquals(-row.findViewById(R.id.bottom_wrapper1).getWidth(), row.findViewById(R.id.entry_layout).getLeft());

        media.delete();
        refresh(list);
        // Once deleted by hand, the file no longer counts as downloaded.
        assertEquals(R.drawable.download_default_icon, icon(row));
        row.findViewById(R.id.download_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(activity.getFilesDir(), "1_lecture.jpeg").exists());
        assertEquals(View.VISIBLE, visibility(list.getRootView(), R.id.download_list_empty));
    }

    @Test
    public void rowsFollowTheConfigAndTheEntryAndTheListSurvivesARestart() throws Exception {
        loadInstance();
        for (String name : new String[]{"Campus", "slides", "podcast"}) {
            DownloadListHolder.getInstance().download(mContext, entry(name));
        }
        waitFor(() -> DownloadListHolder.getInstance().getDownloadedEntries(mContext).stream().noneMatch(KMSEntry::isDownloading));
        // Dropping the singleton makes the new screen read the list back from storage, as after a
        // restart.
        forgetDownloads();
        RecyclerView list = Robolectric.buildActivity(DownloadListActivity.class).setup().get().findViewById(R.id.download_list);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 (Campus): the edited config hides the publisher, 3725 seconds read 1:02:05, and
        // the 360 mark is set while no media kind is shown.
        assertEquals(View.INVISIBLE, visibility(row(list, 0), R.id.entry_author));
        assertEquals("1:02:05", text(row(list, 0), R.id.entry_duration));
        assertNotNull(((TextView) row(list, 0).findViewById(R.id.entry_duration)).getCompoundDrawables()[0]);
        assertEquals(View.GONE, visibility(row(list, 0), R.id.media_indicator_view));
        // slides shows no duration, and podcast is labelled AUDIO.
        assertEquals(View.GONE, visibility(row(list, 1), R.id.entry_duration));
        assertEquals("AUDIO", text(row(list, 2), R.id.media_indicator_view));
    }
}
