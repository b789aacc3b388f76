/* Stand-in for the Kaltura API client's question types (see Client.java): those a document can name. */
package com.kaltura.client.enums;

public enum QuestionType {
    MULTIPLE_CHOICE_ANSWER,
    TRUE_FALSE,
    REFLECTION_POINT,
    OPEN_QUESTION
}
