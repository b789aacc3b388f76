/*
 * Lists search suggestion strings, each with a star icon tinted in the app color. A tap on the
 * text reports the term; a tap on the icon reports the term and its current position, and
 * removeItem drops a row from the held list and animates its removal. The list is kept by
 * reference, so removeItem changes the caller's list as well, and a null list shows no rows.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.saxion.kmsapplication.R;

import java.util.ArrayList;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnSuggestionClicked mCallback;
    private ArrayList<String> mSuggestionList;
    private final int mAppColor;

    /**
     * Removes from the held list first and then notifies, so later rows shift up by one; position
     * must be a valid index into the list.
     */
    public void removeItem(int position) {
        mSuggestionList.remove(position);
        notifyItemRemoved(position);
    }

    public SearchSuggestionsAdapter(ArrayList<String> suggestionList, int appColor, OnSuggestionClicked callback) {
        this.mCallback = callback;
        this.mSuggestionList = suggestionList;
        this.mAppColor = appColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestion_item, null);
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
        ImageView starIcon;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestionText = itemView.findViewById(R.id.suggestion_text);
            // Placeholder text set once per holder; onBindViewHolder replaces it with the
            // suggestion.
            suggestionText.setText(itemView.getContext().getString(R.string.suggestions_search_term));
            suggestionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder whose row is being removed reports NO_POSITION (-1); the check
                    // keeps the tap from indexing the list with it.
                    if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int position = getAdapterPosition();
                        mCallback.onSuggestionTextClicked(mSuggestionList.get(position));
                    }
                }
            });

            starIcon = itemView.findViewById(R.id.suggestion_icon);
            // The tint is applied once when the holder is created, since mAppColor is fixed for
            // the adapter's lifetime.
            starIcon.setColorFilter(mAppColor, PorterDuff.Mode.SRC_ATOP);
            starIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int position = getAdapterPosition();
                        // The position passed is the current adapter index, the same kind of index
                        // removeItem expects.
                        mCallback.onSuggestionIconClicked(mSuggestionList.get(position), position);
                    }
                }
            });
        }
    }

    public interface OnSuggestionClicked {
        void onSuggestionTextClicked(String searchTerm);

        void onSuggestionIconClicked(String searchTerm, int position);
    }
}
