/* Stand-in for the KMS SDK's quiz of an entry (see KMS.java), made from the entry's quiz cue points. */
package com.evvania.kaltura.kmssdk.Models;

import com.kaltura.client.types.*;

import java.util.*;

public class KMSQuizData {

    private final List<QuestionCuePoint> mQuestionsList = new ArrayList<>();
    private final Map<QuestionCuePoint, AnswerCuePoint> mQuestionAnswerMapping = new HashMap<>();
    private final Map<QuestionCuePoint, OptionalAnswer> mCorrectQuestionAnswerMapping = new HashMap<>();

    /** The questions in time order, each with the user's answer to it and its correct optional answer. */
    public KMSQuizData(List<CuePoint> questions, List<CuePoint> answers) {
        for (CuePoint cuePoint : questions) {
            QuestionCuePoint question = (QuestionCuePoint) cuePoint;
            mQuestionsList.add(question);
            for (CuePoint answer : answers) {
                if (question.getId().equals(((AnswerCuePoint) answer).getParentId())) {
                    mQuestionAnswerMapping.put(question, (AnswerCuePoint) answer);
                }
            }
            for (OptionalAnswer optionalAnswer : question.getOptionalAnswers()) {
                if (optionalAnswer.getIsCorrect()) {
                    mCorrectQuestionAnswerMapping.put(question, optionalAnswer);
                }
            }
        }
        mQuestionsList.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
    }

    public List<QuestionCuePoint> getQuestionsList() {
        return mQuestionsList;
    }

    public Map<QuestionCuePoint, AnswerCuePoint> getQuestionAnswerMapping() {
        return mQuestionAnswerMapping;
    }

    public Map<QuestionCuePoint, OptionalAnswer> getCorrectQuestionAnswerMapping() {
        return mCorrectQuestionAnswerMapping;
    }
}
