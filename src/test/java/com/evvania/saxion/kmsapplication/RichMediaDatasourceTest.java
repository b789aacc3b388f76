/*
 * Fetches the rich media content of 1_lecture from the example instance and checks its slide
 * source, the thumbnail cue points for live and recorded entries, and hotspots whose partner data
 * is full, partial, absent or of an unknown type.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;

import com.evvania.saxion.kmsapplication.data.*;
import com.evvania.saxion.kmsapplication.data.hotspot.*;
import java.util.*;
import java.util.concurrent.atomic.*;
import kotlin.Unit;
import org.junit.*;
import org.robolectric.*;

public class RichMediaDatasourceTest extends AppTest {

    private final AtomicReference<List<HotspotCuePointData>> mHotspots = new AtomicReference<>();

    /**
     * The callback stores the results, and returning Unit.INSTANCE satisfies the Kotlin function
     * type; waitFor then polls until the thumbs arrive.
     */
    private List<ThumbExpandedCuePointData> fetch(boolean isLiveEntry) throws Exception {
        AtomicReference<RichMediaContentData> content = new AtomicReference<>();
        new RichMediaDatasource(RuntimeEnvironment.getApplication(), "1_lecture", isLiveEntry, "thumb", "ks")
                .getRichMediaContent((thumbs, entryId, hotspots) -> {
                    content.set(thumbs);
                    mHotspots.set(hotspots.getHotspots());
                    return Unit.INSTANCE;
                });
        waitFor(() -> content.get() != null);
        assertEquals("1_slides", content.get().getSources().get(0).getSourceId());
        return content.get().getThumbCuePoints();
    }

    @Test
    public void fetchesSlidesSourcesAndHotspotsWhosePartnerDataMayBePartialOrMissing() throws Exception {
        load(EXAMPLE);
        // Live entries take the image from the thumbAssetId path under the "thumb" base, and
        // recorded ones take it from the vid_sec path.
        assertEquals("thumb/thumbAssetId/a3", fetch(true).get(1).getCuePointImageUrl());
        List<ThumbExpandedCuePointData> thumbs = fetch(false);
        assertEquals("thumb/vid_sec/30", thumbs.get(1).getCuePointImageUrl());
        // Slides and chapters are numbered apart, so a chapter between two slides does not shift
        // the slide numbers.
        assertEquals(Arrays.asList("Slide 1", "Chapter 1", "Slide 2"), Arrays.asList(thumbs.get(0).getCuepointTypeRelatedNumberString(),
                thumbs.get(1).getCuepointTypeRelatedNumberString(), thumbs.get(2).getCuepointTypeRelatedNumberString()));

        HotspotPartnerData full = mHotspots.get().get(0).getPartnerData();
        assertEquals(new HotspotOnClick(HotspotType.OPEN_URL, "https://example.org/course", 0), full.getOnClick());
        assertEquals(0.3, full.getLayout().getRelativeWidth(), 0);
        assertEquals(new HotspotStyles("#0078A8", "#FFFFFF", null, null), full.getStyles());
        HotspotPartnerData partial = mHotspots.get().get(1).getPartnerData();
        assertEquals(HotspotType.JUMP_TO_TIME, partial.getOnClick().getType());
        // Missing parts of the partner data come back null rather than failing the whole hotspot.
        assertNull(partial.getLayout());
        assertNull(partial.getStyles());
        assertNull(mHotspots.get().get(2).getPartnerData());
        assertEquals(HotspotType.UNKNOWN, mHotspots.get().get(3).getPartnerData().getOnClick().getType());
    }
}
