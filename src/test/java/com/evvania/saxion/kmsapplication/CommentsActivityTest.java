/*
 * Drives the comments screen of the example instance as a guest, as the instance's document user
 * and as a user with only an id, along with the replies screen it starts for a result. It checks
 * paging, posting, deleting, copying, sign-in through reply, where reply and posting are hidden,
 * and the error after a failed delete. Actions go through long press menus, which menu picks and
 * confirms, and idle() runs the pending work before each check.
 */
package com.evvania.saxion.kmsapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import static com.evvania.saxion.kmsapplication.adapters.CommentsListAdapter.IS_ADD_REPLY_FOCUSED;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.*;
import com.evvania.kaltura.kmssdk.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.evvania.saxion.kmsapplication.activities.*;
import org.json.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class CommentsActivityTest extends AppTest {

    private CommentsActivity mActivity;
    private RecyclerView mList;

    /**
     * The entry is found by searching the loaded instance; idle() lets the loading that setup
     * started finish.
     */
    private void open(String entryName) throws Exception {
        Intent intent = new Intent().putExtra(CommentsActivity.ENTRY, entry(entryName));
        mActivity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        idle();
        mList = mActivity.findViewById(R.id.comments_list);
    }

    private void signIn() throws Exception {
        KMS kms = load(EXAMPLE);
        kms.setUserAccess(kms.getDocumentUser());
        open("Introduction lecture");
    }

    // Picks the long press menu's item and confirms; gives the menu's size.
    private static int menu(View row, int item) {
        row.performLongClick();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
        // Only an androidx dialog opened by the item counts as a confirmation; the menu itself is
        // a framework dialog, so items that ask for no confirmation skip this step.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
        // Read from the menu kept above, after the item has acted.
        return menu.getListView().getAdapter().getCount();
    }

    @Test
    public void aGuestPagesThroughCommentsAndSignsInThroughReply() throws Exception {
        KMS kms = load(EXAMPLE);
        open("Introduction lecture");
        assertEquals("6 comments", text(mActivity, R.id.comments_count));
        assertEquals(View.GONE, visibility(mList.getRootView(), R.id.add_comment_layout));
        // Position 5 starts as another view type (2) and becomes an ordinary comment row (1) once
        // scrolled into view, while the count stays at six.
        assertEquals(2, mList.getAdapter().getItemViewType(5));
        mList.scrollToPosition(5);
        idle();
        assertEquals(1, mList.getAdapter().getItemViewType(5));
        assertEquals(6, mList.getAdapter().getItemCount());

        mList.scrollToPosition(0);
        idle();
        // A guest who taps reply ends up signed in as alice, and the comments screen closes.
        row(mList, 0).findViewById(R.id.comment_reply_btn).performClick();
        idle();
        assertEquals("alice", kms.getUserAccess().getUserId());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void aSignedInUserPostsDeletesAndOpensReplies() throws Exception {
        signIn();
        mActivity.<EditText>findViewById(R.id.add_comment_field).setText("Hello");
        mActivity.findViewById(R.id.add_comment_button).performClick();
        // Bound by hand because before idle() the new comment is still pending and its row is not
        // laid out; it shows Posting… while the count already reads seven.
        RecyclerView.ViewHolder posting = mList.getAdapter().createViewHolder(mList, 1);
        mList.getAdapter().bindViewHolder(posting, 0);
        assertEquals("Posting…", text(posting.itemView, R.id.comment_reply_btn));
        assertEquals("7 comments", text(mActivity, R.id.comments_count));
        idle();
        assertEquals("Reply", text(row(mList, 0), R.id.comment_reply_btn));

        // The posted comment at row 0 offers three items, and item 2 deletes it, which brings the
        // count back to six.
        assertEquals(3, menu(row(mList, 0), 2));
        assertEquals("6 comments", text(mActivity, R.id.comments_count));
        // Row 1 offers two items; item 1 starts the replies screen with request code 123 and the
        // reply field focused, and stores c10 as the app's current comment.
        assertEquals(2, menu(row(mList, 1), 1));
        ShadowActivity.IntentForResult replies = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(123, replies.requestCode);
        assertTrue(replies.intent.getBooleanExtra(IS_ADD_REPLY_FOCUSED, false));
        assertEquals("c10", ((KMSApplication) mActivity.getApplication()).getCurrentComment().getCommentId());

        // With no active network the long press shows a toast instead of a menu.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(mList, 0).performLongClick();
        assertEquals(mActivity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyIsHiddenWhereCommentsAreClosedOrTheUserMayNotPost() throws Exception {
        KMS kms = load(EXAMPLE);
        open("podcast");
        assertEquals(View.GONE, visibility(row(mList, 0), R.id.comment_reply_btn));
        // A user built from an object with only an id may not post, so reply and the add-comment
        // bar are hidden.
        kms.setUserAccess(new KMSUserAccess(new JSONObject("{\"id\":\"dave\"}")));
        open("Introduction lecture");
        assertEquals(View.GONE, visibility(row(mList, 1), R.id.comment_reply_btn));
        assertEquals(View.GONE, visibility(mList.getRootView(), R.id.add_comment_layout));
    }

    @Test
    public void repliesArePostedCopiedAndDeleted() throws Exception {
        signIn();
        row(mList, 1).findViewById(R.id.comment_view_replies_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        // The replies screen is built from the intent that was started for a result.
        CommentRepliesActivity replies = Robolectric.buildActivity(CommentRepliesActivity.class, started.intent).setup().get();
        RecyclerView list = replies.findViewById(R.id.replies_list);
        replies.<EditText>findViewById(R.id.add_reply_field).setText("Me too");
        replies.findViewById(R.id.add_reply_button).performClick();
        idle();
        assertEquals("Me too", text(row(list, 2), R.id.reply_text));
        assertEquals(Activity.RESULT_OK, shadowOf(replies).getResultCode());
        // Handing the result back makes the comments screen show the new reply count of three.
        shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("View 3 replies", text(row(mList, 1), R.id.comment_view_replies_btn));

        // A reply's menu has one item, which copies the reply's text.
        assertEquals(1, menu(row(list, 0), 0));
        assertEquals("No, it is not.", ((ClipboardManager) replies.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // Loaded anew, the server no longer knows the reply: the row goes, and an error is shown.
        load(EXAMPLE);
        assertEquals(2, menu(row(list, 2), 1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(replies.getString(R.string.error_message), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
