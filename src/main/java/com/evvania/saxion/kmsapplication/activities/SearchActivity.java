/*
 * Searches entries by a typed or saved term and lists the result names. Tapping a result plays it,
 * and a long press downloads it. Each term is saved at the top of the suggestion list before its
 * request. mResults and mResultsTerm are replaced together when results arrive, so the names
 * shown, the entries a tap uses and the term handed to the playlist stay in step.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.SearchSuggestionsAdapter;
import com.evvania.saxion.kmsapplication.data.DownloadListHolder;
import com.evvania.saxion.kmsapplication.utils.Utils;

import java.util.ArrayList;

public class SearchActivity extends KMSActivity implements SearchSuggestionsAdapter.OnSuggestionClicked {

    /**
     * The key under which Utils keeps the saved search terms.
     */
    private static final String SAVED_TERMS = "savedSearchTerms";

    private EditText mSearchField;
    private ArrayList<String> mSavedTerms;
    private SearchSuggestionsAdapter mAdapter;
    private ArrayAdapter<String> mResultNames;
    /**
     * Kept in the same order as mResultNames, so a row's position picks its entry.
     */
    private ArrayList<KMSEntry> mResults = new ArrayList<>();
    private String mResultsTerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchField = findViewById(R.id.search_field);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, runs the search, and returning true
                // consumes it.
                search(view.getText().toString().trim());
                return true;
            }
        });
        mSavedTerms = Utils.getSavedList(this, SAVED_TERMS);
        mAdapter = new SearchSuggestionsAdapter(mSavedTerms, Utils.getAppColor(this), this);
        RecyclerView suggestions = findViewById(R.id.search_suggestions);
        suggestions.setLayoutManager(new LinearLayoutManager(this));
        suggestions.setAdapter(mAdapter);

        mResultNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView results = findViewById(R.id.search_results);
        results.setAdapter(mResultNames);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((KMSApplication) getApplication()).setPlaylistData(mResults, null, position, mResultsTerm, "Search", false);
                playPlaylist();
            }
        });
        results.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder ignores an entry that is already downloading or already downloaded.
                DownloadListHolder.getInstance().download(SearchActivity.this, mResults.get(position));
                return true;
            }
        });
        findViewById(R.id.downloads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SearchActivity.this, DownloadListActivity.class));
            }
        });
    }

    private void search(final String term) {
        if (term.isEmpty()) {
            return;
        }
        // The term is saved before the request, so it stays among the suggestions even if the
        // search fails.
        Utils.saveAtTop(this, SAVED_TERMS, mSavedTerms, term);
        mAdapter.notifyDataSetChanged();
        KMS.getInstance(this).searchEntries(term, new KMS.OnResultListener<ArrayList<KMSEntry>>() {
            @Override
            public void onCompleted(ArrayList<KMSEntry> entries) {
                // The list object is replaced rather than refilled, and later taps and long
                // presses read the new one.
                mResults = entries;
                mResultsTerm = term;
                // The old names are cleared before the new ones are added. ArrayAdapter notifies
                // its ListView on each change by default.
                mResultNames.clear();
                for (KMSEntry entry : entries) {
                    mResultNames.add(entry.getName());
                }
            }

            @Override
            public void onFailed() {
                Utils.generateAlert(SearchActivity.this);
            }
        });
    }

    @Override
    public void onSuggestionTextClicked(String searchTerm) {
        mSearchField.setText(searchTerm);
        // A saved term runs at once, and search then saves it at the top again.
        search(searchTerm);
    }

    @Override
    public void onSuggestionIconClicked(String searchTerm, int position) {
        // The adapter removes the row first, and then the same list is passed to saveAtTop with no
        // term.
        mAdapter.removeItem(position);
        Utils.saveAtTop(this, SAVED_TERMS, mSavedTerms, null);
    }
}
