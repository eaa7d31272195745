/*
 * Drives the feedback screen through its two fields and submit button, then the screen that lists
 * sent feedback. A successful send must toast success, clear both fields and lead to the list,
 * where the phone number is shown masked. Refused input must toast its reason and leave the fields
 * as typed, with nothing sent. The paging test posts twelve entries straight through the request
 * class and waits for each response before the next send. It then scrolls the list to its last
 * rows so the second page loads.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.dateword2.activity.FeedBackActivity;
import com.oblatia.dateword2.activity.FeedBackResultActivity;
import com.oblatia.dateword2.base.DeviceUuidFactory;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;

/** Sending feedback, its checks, and the paged list of sent feedback. */
public class FeedbackTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once the adapter count equals rows exactly, so asking for 1 also proves that no
     * extra row was listed.
     */
    private static RecyclerView listOf(FeedBackResultActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.feedback_list_rec_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void submit(FeedBackActivity activity, String contact, String comment) {
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) activity.findViewById(R.id.feedback_comment)).setText(comment);
        // Both fields are filled before the click, so each submit validates the pair exactly as
        // typed.
        activity.findViewById(R.id.feedback_submit).performClick();
    }

    @Test
    public void sentFeedbackShowsInTheList() {
        FeedBackActivity activity = launch(FeedBackActivity.class, null).get();
        submit(activity, "13812345601", "希望增加导出为文档的功能");
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, both fields are cleared.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.feedback_contact));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.feedback_comment));

        // The success path starts the list screen, and follow picks it up from the feedback
        // activity.
        FeedBackResultActivity result = follow(activity, FeedBackResultActivity.class);
        View row = listOf(result, 1).findViewHolderForAdapterPosition(0).itemView;
        // The list keeps the first three and last two digits and masks the rest: an eleven-digit
        // number becomes 3 digits, 6 asterisks and 2 digits.
        assertEquals("138******01", text(row, R.id.phone_txt));
        assertEquals("希望增加导出为文档的功能", text(row, R.id.opinion_txt));
        assertEquals(View.VISIBLE, result.findViewById(R.id.data_message).getVisibility());
    }

    @Test
    public void incompleteFeedbackIsRefusedAndNotSent() {
        FeedBackActivity activity = launch(FeedBackActivity.class, null).get();
        // Checks run in order: empty contact, then contact format, then empty comment. Each
        // refusal only toasts.
        submit(activity, "", "想要深色模式");
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        // Five digits fail the contact format check, while an email address passes further down.
        submit(activity, "12345", "想要深色模式");
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        submit(activity, "zhang.san@example.com", "");
        assertEquals("意见描述不能为空", ShadowToast.getTextOfLatestToast());
        // A refused send leaves the typed contact in place.
        assertEquals("zhang.san@example.com", text(activity.getWindow().getDecorView(), R.id.feedback_contact));

        submit(activity, "zhang.san@example.com", "想要深色模式");
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        FeedBackResultActivity result = follow(activity, FeedBackResultActivity.class);
        RecyclerView list = listOf(result, 1);
        // An always-true wait gives a late extra row a chance to appear before the count is
        // checked again, which shows that the refused attempts sent nothing.
        waitFor(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("想要深色模式", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.opinion_txt));
    }

    @Test
    public void theListLoadsTheNextPageAtItsLastRow() {
        // The requests carry the same device id that the app uses, so these entries belong to this
        // device, as the app's own sends would.
        String imei = String.valueOf(DeviceUuidFactory.getInstance(RuntimeEnvironment.getApplication()).getDeviceUuid());
        // A one-element array lets the anonymous callback increment a count that the waits below
        // can read.
        int[] sent = {0};
        StringCallback counter = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                sent[0]++;
            }
        };
        for (int i = 1; i <= 12; i++) { // oldest first; the list shows the newest first
            ReqFeedBack req = new ReqFeedBack();
            req.setPhone_num("13812345601");
            req.setFeed_back("意见" + i);
            req.setImei(imei);
            RequsetFeedBack.addData(req, counter);
            // n is a final copy of the loop counter for the lambda. Waiting for sent[0] == n keeps
            // the sends strictly in order, so entry i is always stored after entry i - 1.
            final int n = i;
            waitFor(() -> sent[0] == n);
        }
        FeedBackResultActivity result = launch(FeedBackResultActivity.class, null).get();
        // The first page holds ten rows with the newest first, so row 0 shows entry 12 and row 9
        // shows entry 3.
        RecyclerView list = listOf(result, 10);
        waitFor(() -> true);
        assertEquals("意见12", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.opinion_txt));

        // Scrolling to row 9, the last row of the first page, makes the list fetch the next page,
        // and the two remaining entries raise the count to 12.
        list.smoothScrollToPosition(9);
        listOf(result, 12);
        waitFor(() -> true);
        list.smoothScrollToPosition(11);
        // At the new last row, a further fetch finds nothing and toasts that there is no more
        // data; row 11 then holds the oldest entry.
        waitFor(() -> "没有更多数据...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("意见1", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.opinion_txt));
    }
}
