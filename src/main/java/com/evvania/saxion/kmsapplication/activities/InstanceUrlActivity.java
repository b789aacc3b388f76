/*
 * Takes an instance URL, loads its configuration through KMS, and opens the search screen on
 * success. Every URL that loads is kept in a saved list shown below the field. Tapping a saved URL
 * only fills the field, and the user still presses connect.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSConfig;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.SavedInstanceUrlAdapter;
import com.evvania.saxion.kmsapplication.utils.Utils;

import java.util.ArrayList;

public class InstanceUrlActivity extends KMSActivity implements SavedInstanceUrlAdapter.OnUrlSuggestionClicked {

    /**
     * The key under which Utils keeps the saved URLs.
     */
    private static final String SAVED_URLS = "savedInstanceUrls";

    private EditText mUrlField;
    private ArrayList<String> mSavedUrls;
    private SavedInstanceUrlAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instance_url);
        mUrlField = findViewById(R.id.instance_url);
        mSavedUrls = Utils.getSavedList(this, SAVED_URLS);
        mAdapter = new SavedInstanceUrlAdapter(mSavedUrls, this);
        RecyclerView savedUrls = findViewById(R.id.saved_urls);
        savedUrls.setLayoutManager(new LinearLayoutManager(this));
        savedUrls.setAdapter(mAdapter);
        findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connect(mUrlField.getText().toString().trim());
            }
        });
    }

    private void connect(final String url) {
        // An empty URL puts an error on the field and sends no request.
        if (url.isEmpty()) {
            mUrlField.setError(getString(R.string.error_empty_url));
            return;
        }
        KMS.getInstance(this).loadInstance(url, new KMS.OnResultListener<KMSConfig>() {
            @Override
            public void onCompleted(KMSConfig config) {
                // Only a URL that loaded is saved. mSavedUrls, the list the adapter was built on,
                // is passed in, and the adapter is then told to redraw.
                Utils.saveAtTop(InstanceUrlActivity.this, SAVED_URLS, mSavedUrls, url);
                mAdapter.notifyDataSetChanged();
                // This screen is not finished, so back returns to it.
                startActivity(new Intent(InstanceUrlActivity.this, SearchActivity.class));
            }

            @Override
            public void onFailed() {
                mUrlField.setError(getString(R.string.error_load_failed));
            }
        });
    }

    @Override
    public void onSuggestionTextClicked(String text) {
        mUrlField.setText(text);
    }
}
