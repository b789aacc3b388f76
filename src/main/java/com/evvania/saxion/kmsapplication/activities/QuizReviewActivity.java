/*
 * Reviews a finished quiz one question at a time. A horizontal strip lists the questions, and
 * below it are the selected question, the user's answer and the correct answer. The quiz is
 * fetched by the entry id in the intent. showQuestion needs mQuizData, which is set only when that
 * fetch succeeds, so the strip and the first question appear only then. Answers are stored by key
 * and turned into their text through the question's optional answers.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSQuizData;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.QuizReviewQuestionListAdapter;
import com.evvania.saxion.kmsapplication.utils.Utils;
import com.kaltura.client.types.AnswerCuePoint;
import com.kaltura.client.types.OptionalAnswer;
import com.kaltura.client.types.QuestionCuePoint;

public class QuizReviewActivity extends KMSActivity {

    /**
     * The intent extra naming the entry whose quiz is fetched.
     */
    public static final String ENTRY_ID = "entryId";

    private KMSQuizData mQuizData;
    private TextView mQuestionText;
    private TextView mUserAnswerText;
    private TextView mCorrectAnswerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_review);
        mQuestionText = findViewById(R.id.quiz_question_text);
        mUserAnswerText = findViewById(R.id.quiz_user_answer_text);
        mCorrectAnswerText = findViewById(R.id.quiz_correct_answer_text);
        final RecyclerView questions = findViewById(R.id.quiz_questions);
        questions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        KMS.getInstance(this).getQuizData(getIntent().getStringExtra(ENTRY_ID), new KMS.OnResultListener<KMSQuizData>() {
            @Override
            public void onCompleted(KMSQuizData quizData) {
                mQuizData = quizData;
                questions.setAdapter(new QuizReviewQuestionListAdapter(QuizReviewActivity.this, quizData, 0, new QuizReviewQuestionListAdapter.QuizReviewListener() {
                    @Override
                    public void onQuestionClick(int position) {
                        showQuestion(position);
                    }
                }));
                // A quiz with no questions leaves the three texts as the layout has them.
                if (!quizData.getQuestionsList().isEmpty()) {
                    showQuestion(0);
                }
            }

            @Override
            public void onFailed() {
                Utils.generateAlert(QuizReviewActivity.this);
            }
        });
    }

    private void showQuestion(int position) {
        QuestionCuePoint question = mQuizData.getQuestionsList().get(position);
        // Both maps are keyed by the question object. A missing mapping gives null, and answerText
        // turns null into the no-answer text.
        AnswerCuePoint answer = mQuizData.getQuestionAnswerMapping().get(question);
        OptionalAnswer correctAnswer = mQuizData.getCorrectQuestionAnswerMapping().get(question);
        mQuestionText.setText(question.getQuestion());
        mUserAnswerText.setText(getString(R.string.your_answer, answerText(question, answer == null ? null : answer.getAnswerKey())));
        mCorrectAnswerText.setText(getString(R.string.correct_answer, answerText(question, correctAnswer == null ? null : correctAnswer.getKey())));
    }

    private String answerText(QuestionCuePoint question, String key) {
        for (OptionalAnswer optionalAnswer : question.getOptionalAnswers()) {
            // The comparison starts from the option's key, so a null key matches nothing and falls
            // through. For example, key "2" among options "1", "2" and "3" returns the second
            // option's text.
            if (optionalAnswer.getKey().equals(key)) {
                return optionalAnswer.getText();
            }
        }
        // Reached when the key is null or when no option carries it.
        return getString(R.string.no_answer);
    }
}
