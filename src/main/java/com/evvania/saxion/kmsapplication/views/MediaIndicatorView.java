/*
 * Shows an entry's media type in capitals and hides the view for the type "video"; setEntry sets
 * visibility and text together for each bound entry.
 */
package com.evvania.saxion.kmsapplication.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvania.kaltura.kmssdk.Models.KMSEntry;

import java.util.Locale;

/**
 * Names the entry's kind, e.g. "AUDIO", where it is not a plain video; hidden for a video.
 */
public class MediaIndicatorView extends AppCompatTextView {

    public MediaIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntry(KMSEntry entry) {
        boolean isVideo = "video".equals(entry.getMediaType());
        setVisibility(isVideo ? GONE : VISIBLE);
        // Locale.US keeps the casing fixed, so "audio" always reads "AUDIO".
        setText(isVideo ? "" : entry.getMediaType().toUpperCase(Locale.US));
    }
}
