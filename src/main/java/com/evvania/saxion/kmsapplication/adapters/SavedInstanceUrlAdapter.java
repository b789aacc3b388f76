/*
 * Shows saved URL strings as a list and, on a tap, hands the tapped string to the callback. The
 * list is held by reference, and a null list shows no rows.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.saxion.kmsapplication.R;

import java.util.ArrayList;

public class SavedInstanceUrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnUrlSuggestionClicked mCallback;
    private ArrayList<String> mSuggestionList;


    /**
     * The callback may be null, in which case taps do nothing.
     */
    public SavedInstanceUrlAdapter(ArrayList<String> suggestionList, OnUrlSuggestionClicked callback) {
        this.mCallback = callback;
        this.mSuggestionList = suggestionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.url_suggestion, null);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        viewHolder.suggestionText.setText(mSuggestionList.get(position));
    }

    @Override
    public int getItemCount() {
        return mSuggestionList != null ? mSuggestionList.size() : 0;
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView suggestionText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestionText = itemView.findViewById(R.id.url_suggestion_text);
            // The string is looked up by the holder's current adapter position at tap time, so it
            // matches what the row shows after the list changes.
            suggestionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        int position = getAdapterPosition();
                        mCallback.onSuggestionTextClicked(mSuggestionList.get(position));
                    }
                }
            });
        }
    }

    public interface OnUrlSuggestionClicked {
        void onSuggestionTextClicked(String text);
    }
}
