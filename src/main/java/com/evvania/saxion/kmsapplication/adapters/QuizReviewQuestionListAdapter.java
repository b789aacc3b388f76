/*
 * Draws one numbered icon per quiz question, styled by whether the stored answer matches the
 * correct option, and keeps at most one question highlighted as selected. The constructor pairs
 * each question in order with its entries from the two answer maps and builds the row list;
 * onBindViewHolder paints a row from that data, and a click moves the selection and reports the
 * clicked index to the listener. The selected state lives in two places, each row's isSelected
 * flag and lastSelectedPosition, and the click handler updates both together.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kaltura.client.enums.QuestionType;
import com.kaltura.client.types.AnswerCuePoint;
import com.kaltura.client.types.OptionalAnswer;
import com.kaltura.client.types.QuestionCuePoint;
import com.evvania.kaltura.kmssdk.Models.KMSQuizData;
import com.evvania.saxion.kmsapplication.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuizReviewQuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mActivity;
    private final List<ReviewAdapterData> adapterData = new ArrayList<>();
    private QuizReviewListener mListener;
    private int position;
    private int lastSelectedPosition = -1;

    /**
     * markSelected is an index into the questions list, so an out-of-range value selects no row;
     * for example markSelected 2 with five questions gives row 2 both flags true and
     * lastSelectedPosition 2. A question missing from either map gets a null answer or correct
     * answer, which binding styles as a mistake.
     */
    public QuizReviewQuestionListAdapter(Context activity, KMSQuizData quizData, int markSelected, QuizReviewListener listener) {
        this.mActivity = activity;

        Map<QuestionCuePoint, AnswerCuePoint> questionAnswerMapping = quizData.getQuestionAnswerMapping();
        Map<QuestionCuePoint, OptionalAnswer> correctAnswerMapping = quizData.getCorrectQuestionAnswerMapping();
        List<QuestionCuePoint> questionsList = quizData.getQuestionsList();

        for (int i = 0; i < questionsList.size(); i++) {
            QuestionCuePoint question = questionsList.get(i);
            ReviewAdapterData singleAdapterData;
            // Setting isOnlyMarkAsSelected together with isSelected makes the first bind of this
            // row draw the highlight without calling the listener.
            if (markSelected == i) {
                singleAdapterData = new ReviewAdapterData(question, correctAnswerMapping.get(question), questionAnswerMapping.get(question), true, true);
            } else {
                singleAdapterData = new ReviewAdapterData(question, correctAnswerMapping.get(question), questionAnswerMapping.get(question), false, false);
            }
            // Kept only as an index in the list; any other leaves -1, so a click clears nothing.
            if (markSelected == i) {
                lastSelectedPosition = markSelected;
            }
            adapterData.add(singleAdapterData);
        }

        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ivq_single_question_icon, null);
        return new QuizReviewSingleQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final QuizReviewSingleQuestionViewHolder viewHolder = (QuizReviewSingleQuestionViewHolder) holder;
        // Question numbers shown to the user are 1-based, so position 0 is labelled "1".
        viewHolder.mQuestionNumber.setText(String.valueOf(position + 1));

        ReviewAdapterData reviewData = adapterData.get(position);

        AnswerCuePoint answerCuePoint = reviewData.getAnswer();
        OptionalAnswer correctAnswer = reviewData.getCorrectAnswer();

        // Holders are reused, so text color and tint are reset here; otherwise a previously
        // selected or blue-tinted row would pass its look to this one.
        viewHolder.mQuestionNumber.setTextColor(Color.WHITE);
        ViewCompat.setBackgroundTintList(viewHolder.mWrapper, null);

        if (answerCuePoint != null && correctAnswer != null) {
            // A null answer key, or one equal to the correct option's key, gets the plain polygon;
            // differing keys get the mistake drawables, as does a row with no answer or no correct
            // option at all.
            if (answerCuePoint.getAnswerKey() == null || answerCuePoint.getAnswerKey().equals(correctAnswer.getKey())) {
                viewHolder.mQuestionNumberWrapper.setBackgroundResource(0);
                viewHolder.mWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_question_polygon));
            } else {
                viewHolder.mQuestionNumberWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_wrong_answer));
                viewHolder.mWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_question_number_mistake));
            }
        } else {
            viewHolder.mQuestionNumberWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_wrong_answer));
            viewHolder.mWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_question_number_mistake));
        }

        final QuestionType questionType = reviewData.getQuestion().getQuestionType();

        // Reflection points and open questions replace whatever the correctness check drew with
        // the polygon tinted bluescale1, whatever the answer.
        if (QuestionType.REFLECTION_POINT.equals(questionType) || QuestionType.OPEN_QUESTION.equals(questionType)) {
            viewHolder.mQuestionNumberWrapper.setBackgroundResource(0);
            viewHolder.mWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_question_polygon));
            ViewCompat.setBackgroundTintList(viewHolder.mWrapper, ColorStateList.valueOf(mActivity.getResources().getColor(R.color.bluescale1)));
        }

        // Selection is drawn last so it wins over the styles above; the tint is cleared first so
        // the select drawable shows untinted.
        if (mListener != null && reviewData.isSelected) {
            ViewCompat.setBackgroundTintList(viewHolder.mWrapper, null);
            viewHolder.mWrapper.setBackground(mActivity.getResources().getDrawable(R.drawable.ivq_question_number_select));
            viewHolder.mQuestionNumber.setTextColor(Color.parseColor("#333333"));

            // The listener is called from binding only for a selected row that is not flagged
            // mark-only; the constructor and the click handler both set that flag, so their
            // rebinds do not produce a second callback.
            if (!reviewData.isOnlyMarkAsSelected) {
                this.mListener.onQuestionClick(position);
                reviewData.setOnlyMarkAsSelected(false);
            }
        }

        if (mListener != null) {
            // The lambda captures the position from bind time. Reflection points ignore clicks.
            // Example: with row 2 selected, a click on row 4 clears row 2 and rebinds it, marks
            // row 4 selected and mark-only, rebinds it, then calls onQuestionClick(4) once.
            viewHolder.mWrapper.setOnClickListener(v -> {
                if (!QuestionType.REFLECTION_POINT.equals(questionType)) {
                    if (lastSelectedPosition >= 0) {
                        adapterData.get(lastSelectedPosition).isSelected = false;
                        notifyItemChanged(lastSelectedPosition);
                    }
                    adapterData.get(position).isSelected = true;
                    adapterData.get(position).setOnlyMarkAsSelected(true);
                    lastSelectedPosition = position;
                    notifyItemChanged(position);
                    mListener.onQuestionClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    /**
     * Reads the row at the position field set through setPosition, which is separate from the
     * click selection tracked in lastSelectedPosition.
     */
    private ReviewAdapterData getCurrentQuestion() {
        return adapterData.get(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface QuizReviewListener {
        void onQuestionClick(int position);
    }

    /**
     * Per-row state: the question, the user's answer, the correct option, and the two selection
     * flags. The constructor takes correctAnswer before answer.
     */
    class ReviewAdapterData {
        QuestionCuePoint question;
        AnswerCuePoint answer;
        OptionalAnswer correctAnswer;
        boolean isOnlyMarkAsSelected = false;
        boolean isSelected = false;

        public ReviewAdapterData(QuestionCuePoint question, OptionalAnswer correctAnswer, AnswerCuePoint answer, boolean isOnlyMarkAsSelected, boolean isSelected) {
            this.question = question;
            this.answer = answer;
            this.isOnlyMarkAsSelected = isOnlyMarkAsSelected;
            this.isSelected = isSelected;
            this.correctAnswer = correctAnswer;
        }

        public OptionalAnswer getCorrectAnswer() {
            return correctAnswer;
        }

        public QuestionCuePoint getQuestion() {
            return question;
        }

        public AnswerCuePoint getAnswer() {
            return answer;
        }

        public boolean isOnlyMarkAsSelected() {
            return isOnlyMarkAsSelected;
        }

        public void setOnlyMarkAsSelected(boolean onlyMarkAsSelected) {
            isOnlyMarkAsSelected = onlyMarkAsSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only changes the index read by getCurrentQuestion; it does not select a row or trigger a
     * rebind.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Caches the three views binding touches; mWrapper carries the background, the tint and the
     * click listener.
     */
    public class QuizReviewSingleQuestionViewHolder extends RecyclerView.ViewHolder {
        View mWrapper;
        View mQuestionNumberWrapper;
        TextView mQuestionNumber;

        QuizReviewSingleQuestionViewHolder(View itemView) {
            super(itemView);
            mWrapper = itemView.findViewById(R.id.ivq_review_question_wrapper);
            mQuestionNumberWrapper = itemView.findViewById(R.id.ivq_review_question_number_wrapper);
            mQuestionNumber = itemView.findViewById(R.id.ivq_review_question_number_text);
        }
    }
}
