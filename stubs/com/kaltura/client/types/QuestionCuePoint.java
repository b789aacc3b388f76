/* Stand-in for the Kaltura API client's quiz question (see Client.java). */
package com.kaltura.client.types;

import com.kaltura.client.enums.QuestionType;

import org.json.*;

import java.util.*;

public class QuestionCuePoint extends CuePoint {

    private final String mQuestion;
    private final QuestionType mQuestionType;
    private final List<OptionalAnswer> mOptionalAnswers = new ArrayList<>();

    public QuestionCuePoint(JSONObject cuePoint) {
        super(cuePoint);
        mQuestion = cuePoint.optString("question");
        // An unknown questionType throws here, while the Kaltura client falls back to
        // MULTIPLE_CHOICE_ANSWER.
        mQuestionType = QuestionType.valueOf(cuePoint.optString("questionType", "MULTIPLE_CHOICE_ANSWER"));
        JSONArray answers = cuePoint.optJSONArray("optionalAnswers");
        for (int i = 0; answers != null && i < answers.length(); i++) {
            mOptionalAnswers.add(new OptionalAnswer(answers.optJSONObject(i)));
        }
    }

    public String getQuestion() {
        return mQuestion;
    }

    public QuestionType getQuestionType() {
        return mQuestionType;
    }

    public List<OptionalAnswer> getOptionalAnswers() {
        return mOptionalAnswers;
    }
}
