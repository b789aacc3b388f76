/*
 * Opens the quiz review for 1_lecture in the example instance and checks the question shown, the
 * user's and the correct answers, and each question number's background as the selection moves
 * between rows.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.view.*;
import androidx.recyclerview.widget.*;
import com.evvania.kaltura.kmssdk.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.evvania.saxion.kmsapplication.activities.*;
import com.evvania.saxion.kmsapplication.adapters.*;
import org.junit.*;
import org.robolectric.*;

public class QuizReviewActivityTest extends AppTest {

    private static int background(RecyclerView list, int position) {
        // Backgrounds are compared by the resource they were made from.
        return shadowOf(row(list, position).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheAnswersOfTheQuestionTappedAndStylesEachQuestion() throws Exception {
        load(EXAMPLE);
        Intent intent = new Intent().putExtra(QuizReviewActivity.ENTRY_ID, "1_lecture");
        QuizReviewActivity activity = Robolectric.buildActivity(QuizReviewActivity.class, intent).setup().get();
        idle();
        View screen = activity.findViewById(android.R.id.content);
        RecyclerView list = activity.findViewById(R.id.quiz_questions);
        assertEquals("What is this lecture about?", text(screen, R.id.quiz_question_text));
        assertEquals("Your answer: The course", text(screen, R.id.quiz_user_answer_text));
        // Question 1 starts selected, rows 1 and 2 use the mistake style, and the last row uses
        // the polygon style.
        assertEquals(R.drawable.ivq_question_number_select, background(list, 0));
        assertEquals(R.drawable.ivq_question_number_mistake, background(list, 1));
        assertEquals(R.drawable.ivq_question_number_mistake, background(list, 2));
        assertEquals(R.drawable.ivq_question_polygon, background(list, 3));

        row(list, 1).performClick();
        idle();
        assertEquals("Your answer: 2019", text(screen, R.id.quiz_user_answer_text));
        assertEquals("Correct answer: 2021", text(screen, R.id.quiz_correct_answer_text));
        // Moving the selection gives the row that held it the polygon style.
        assertEquals(R.drawable.ivq_question_polygon, background(list, 0));
        assertEquals(R.drawable.ivq_question_number_select, background(list, 1));

        row(list, 3).performClick();
        idle();
        assertEquals("Which year did the course start?", text(screen, R.id.quiz_question_text));
        row(list, 2).performClick();
        idle();
        // A question without an answer shows none.
        assertEquals("Your answer: none", text(screen, R.id.quiz_user_answer_text));

        RecyclerView.ViewHolder reflection = list.findViewHolderForAdapterPosition(3);
        // Binding position 1 into the holder at row 3 checks that no tint is left on it.
        list.getAdapter().bindViewHolder(reflection, 1);
        assertNull(reflection.itemView.getBackgroundTintList());
        KMSQuizData quiz = AppTest.<KMSQuizData>await(listener -> KMS.getInstance(activity).getQuizData("1_lecture", listener));
        // A new adapter over freshly fetched quiz data, given 4 and a listener that does nothing,
        // must handle a tap without throwing.
        list.setAdapter(new QuizReviewQuestionListAdapter(activity, quiz, 4, position -> { }));
        idle();
        row(list, 1).performClick();
    }
}
