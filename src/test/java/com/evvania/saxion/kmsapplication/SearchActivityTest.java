/*
 * Runs the search screen on the example instance through typed searches, a tapped suggestion, a
 * removed suggestion, a play and a download. Each step builds on the results and suggestions that
 * the step before it left. idle() follows every action because KMS.post delivers answers 200 ms
 * later on the main looper.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.view.inputmethod.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.evvania.saxion.kmsapplication.activities.*;
import com.evvania.saxion.kmsapplication.data.*;
import org.junit.*;
import org.robolectric.*;

public class SearchActivityTest extends AppTest {

    @Test
    public void searchesByTypedAndTappedTermsPlaysAndDownloads() throws Exception {
        load(EXAMPLE);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.search_field);
        ListView results = activity.findViewById(R.id.search_results);
        RecyclerView suggestions = activity.findViewById(R.id.search_suggestions);
        // An empty term matches every entry in searchEntries, so a count of one afterwards shows
        // that the empty search left the previous results in place and added no suggestion.
        for (String term : new String[]{"LECTURE", "campus", ""}) {
            field.setText(term);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
        }
        assertEquals(1, results.getCount());
        assertEquals(2, suggestions.getAdapter().getItemCount());

        // Row 1 is the older term, LECTURE. Tapping it reruns that case-insensitive search, which
        // gives three results, and moves the term to row 0.
        row(suggestions, 1).findViewById(R.id.suggestion_text).performClick();
        idle();
        assertEquals("Lecture podcast", results.getItemAtPosition(1));
        assertEquals(3, results.getCount());
        assertEquals("LECTURE", text(row(suggestions, 0), R.id.suggestion_text));
        ImageView star = row(suggestions, 1).findViewById(R.id.suggestion_icon);
        star.performClick();
        star.performClick();
        idle();
        // A new activity reads the stored suggestions, so the removal must outlast this activity.
        assertEquals(1, Robolectric.buildActivity(SearchActivity.class).setup().get()
                .<RecyclerView>findViewById(R.id.search_suggestions).getAdapter().getItemCount());

        results.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(entry("podcast").getDataUrl(), play.getData().toString());

        KMSEntry lecture = entry("Introduction lecture");
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        waitFor(() -> DownloadListHolder.getInstance().isDownloaded(activity, lecture));
    }
}
