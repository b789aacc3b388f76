/*
 * Checks the connect screen: an empty field and an unreadable file URI each set an error on the
 * field, and a good URL opens the search screen. Connecting twice with that URL still leaves one
 * saved entry, which a new screen lists and puts back into the field when tapped.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.widget.*;
import androidx.recyclerview.widget.*;
import com.evvania.saxion.kmsapplication.activities.*;
import org.junit.*;
import org.robolectric.*;

public class InstanceUrlActivityTest extends AppTest {

    @Test
    public void connectsSavesTheUrlOnceAndOffersItAgain() throws Exception {
        InstanceUrlActivity activity = Robolectric.buildActivity(InstanceUrlActivity.class).setup().get();
        EditText url = activity.findViewById(R.id.instance_url);
        activity.findViewById(R.id.connect).performClick();
        assertEquals(activity.getString(R.string.error_empty_url), url.getError().toString());

        url.setText("file:///no/such/instance.json");
        activity.findViewById(R.id.connect).performClick();
        // Loading fails off the main thread, so the test waits for the error.
        waitFor(() -> activity.getString(R.string.error_load_failed).equals(String.valueOf(url.getError())));

        for (int i = 0; i < 2; i++) {
            url.setText(EXAMPLE);
            activity.findViewById(R.id.connect).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // A fresh screen reads the saved list back from preferences.
        InstanceUrlActivity again = Robolectric.buildActivity(InstanceUrlActivity.class).setup().get();
        RecyclerView saved = again.findViewById(R.id.saved_urls);
        assertEquals(1, saved.getAdapter().getItemCount());
        row(saved, 0).performClick();
        assertEquals(EXAMPLE, ((EditText) again.findViewById(R.id.instance_url)).getText().toString());
    }
}
