/*
 * Stores records straight through DBUtil and then checks the records tab of the main screen, the
 * detail screen and the edit screen. openRecords builds the main screen with the notice off, moves
 * to tab 2 and keeps that fragment's view in tab, so the helpers that read rows must run after it.
 * Rows are listed newest first, so save's minutesAgo decides which record appears at which
 * position. Dialogs, started intents, the clipboard and toasts are read back to check what each
 * action did.
 */
package com.oblatia.dateword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.activity.EditDetailActivity;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.activity.RecordDetailActivity;
import com.oblatia.dateword2.fragment.ClassFragment;
import com.oblatia.dateword2.util.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The records tab, the record detail screen and editing a record. */
public class RecordsTest extends AppTest {

    private MainActivity main;
    /**
     * The records fragment's view, set by openRecords; it stays null if no ClassFragment is found.
     */
    private View tab;

    /** Saves a record as the writing screens do; the report screens save no type. */
    private static void save(String title, String desc, String type, int minutesAgo) {
        RecordBean bean = new RecordBean();
        bean.setTitle(title);
        bean.setDesc(desc);
        bean.setType(type);
        // minutesAgo moves the date back from now, so a smaller value is newer: records saved 10
        // and 20 minutes ago show at rows 0 and 1.
        bean.setDate(new Date(System.currentTimeMillis() - minutesAgo * 60_000L));
        DBUtil.addRecord(bean);
    }

    private void openRecords() {
        SPUtils.getInstance().put("show_tip", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);
        // The records fragment is found by type among the attached fragments rather than by its
        // tab index.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) {
                tab = f.getView();
            }
        }
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on the row being bound.
        return ((RecyclerView) tab.findViewById(R.id.record_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shown(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) tab.findViewById(R.id.record_rv)).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** Long-presses a row and chooses an entry of the menu; the press is consumed, so no tap follows it. */
    private void menu(int position, String entry) {
        // The long press must report that it was consumed.
        assertTrue(row(position).performLongClick());
        ListView list = ((AlertDialog) latestDialog()).getListView();
        // Menu entries are found by their fixed order: detail, edit, delete, then share. The
        // assert checks that the adapter holds the same entry at that index before clicking it.
        int i = Arrays.asList("详情", "编辑", "删除", "分享").indexOf(entry);
        assertEquals(entry, list.getAdapter().getItem(i));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        waitFor(() -> true);
    }

    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        // Only the delete confirmation is expected here; any other latest dialog fails the check.
        assertEquals("数据删除不可恢复,确定删除当前数据", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(button));
    }

    private static String clipboard() {
        CharSequence text = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        // Gives null when nothing has been copied.
        return text == null ? null : text.toString();
    }

    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, and the wrapped intent carries the text.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void recordsTabListsSavedRecordsNewestFirst() {
        openRecords();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_container).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.class_edit).getVisibility());

        save("销售周报", "本周拜访客户五家", "日报周报", 30);
        save("运势", "今日宜出行", "塔罗牌预测", 20);
        save("销售周报", "本周拜访客户五家", "日报周报", 15); // the same text again: updated, not added
        save("项目经理", "完成需求评审并安排开发", null, 10);
        main.setCurrentItem(0);
        main.setCurrentItem(2); // back on the tab, it reads the store again
        waitFor(() -> true);

        // Three records are stored, because saving the same title and text again did not add a new
        // one.
        assertEquals(3, DBUtil.getAllRecord().size());
        assertEquals(View.GONE, tab.findViewById(R.id.no_container).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.class_edit).getVisibility());
        // The record typed 塔罗牌预测 is absent from this list; the other two show newest first, with
        // the repeated report placed by its later save.
        assertEquals(Arrays.asList("项目经理", "销售周报"), shown(R.id.item_record_title));
        assertEquals(Arrays.asList("完成需求评审并安排开发", "本周拜访客户五家"), shown(R.id.item_record_context));
        int tools = ((RecyclerView) tab.findViewById(R.id.index_rv)).getAdapter().getItemCount();
        // The tools list beside the records holds no more than eight entries.
        assertTrue(tools + " tools", tools <= 8);
    }

    @Test
    public void aListLongerThanTheScreenIsLaidOutWholeInItsPage() {
        for (int i = 0; i < 16; i++) {
            // Record i is 16 - i minutes old, so 第15条 sits at row 0 and 第0条 at row 15.
            save("周报", "第" + i + "条", "日报周报", 16 - i);
        }
        openRecords();
        assertEquals(16, shown(R.id.item_record_context).size());
        // All sixteen rows are bound, and even the last one can be brought into sight.
        assertTrue(scrolledIntoSight(row(15)));
    }

    @Test
    public void editModeShowsDeleteButtonsThatDeleteAfterConfirming() {
        save("周报", "第一条", "日报周报", 20);
        save("日报", "第二条", null, 10);
        openRecords();
        TextView edit = tab.findViewById(R.id.class_edit);
        // Each click toggles edit mode, and the button text switches between 取消 and 编辑.
        click(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_record_delete).getVisibility());
        click(edit);
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.item_record_delete).getVisibility());

        click(edit);
        click(row(0).findViewById(R.id.item_record_delete));
        // Cancelling keeps both records and still leaves edit mode.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, DBUtil.getAllRecord().size());
        assertEquals("编辑", edit.getText().toString());

        click(edit);
        click(row(0).findViewById(R.id.item_record_delete));
        // Row 0 is the newer record, 第二条, so confirming leaves only 第一条 in the list and in the
        // store.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("第一条"), shown(R.id.item_record_context));
        assertEquals("第一条", DBUtil.getAllRecord().get(0).getDesc());
    }

    @Test
    public void longPressMenuOpensEditsSharesAndDeletes() {
        save("周报", "本周完成接口联调", "日报周报", 20);
        save("日报", "今天修复了三个缺陷", null, 10);
        openRecords();

        // Row 1 is the older record, and its detail intent carries the content, the title and the
        // type.
        menu(1, "详情");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("本周完成接口联调", "周报", "日报周报"), Arrays.asList(
                detail.getStringExtra("content"), detail.getStringExtra("title"), detail.getStringExtra("type")));
        // Row 0 is the record saved without a type, and the edit intent carries its content and
        // title.
        menu(0, "编辑");
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList("今天修复了三个缺陷", "日报"), Arrays.asList(edit.getStringExtra("content"), edit.getStringExtra("title")));
        menu(0, "分享");
        assertEquals("今天修复了三个缺陷", shared(shadowOf(main).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

        menu(0, "删除");
        // Deleting through the menu asks the same confirmation as the delete button.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, DBUtil.getAllRecord().size());
        assertEquals(Arrays.asList("本周完成接口联调"), shown(R.id.item_record_context));
    }

    @Test
    public void recordDetailShowsCopiesAndSharesTheText() {
        save("周报", "本周完成接口联调", "日报周报", 10);
        openRecords();
        // A tap on a row opens the detail screen, whose heading shows the record's type rather
        // than its title.
        row(0).performClick();
        RecordDetailActivity detail = follow(main, RecordDetailActivity.class);
        assertEquals("本周完成接口联调", ((TextView) detail.findViewById(R.id.edit_content)).getText().toString());
        assertEquals("日报周报", ((TextView) detail.findViewById(R.id.txt_show_title)).getText().toString());

        detail.findViewById(R.id.bt_copy_result).performClick();
        assertEquals("本周完成接口联调", clipboard());
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.share).performClick();
        assertEquals("本周完成接口联调", shared(shadowOf(detail).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editedTextIsSavedWithItsTypeAndCopied() {
        save("日报", "今天修复了三个缺陷", "日报周报", 10);
        openRecords();
        menu(0, "编辑");
        EditDetailActivity edit = follow(main, EditDetailActivity.class);
        TextView text = edit.findViewById(R.id.edit_content);
        assertEquals("今天修复了三个缺陷", text.getText().toString());
        text.setText("");
        // Copying empty text puts nothing on the clipboard and shows no toast.
        edit.findViewById(R.id.bt_copy_result).performClick();
        assertNull(clipboard());
        assertNull(ShadowToast.getTextOfLatestToast());

        text.setText("今天修复了五个缺陷");
        edit.findViewById(R.id.bt_copy_result).performClick();
        assertEquals("今天修复了五个缺陷", clipboard());
        // Saving closes the screen and adds a record with the new text, keeping the title and
        // type, so the store then holds two; get(0) is the edited one.
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        RecordBean saved = DBUtil.getAllRecord().get(0);
        assertEquals(Arrays.asList("今天修复了五个缺陷", "日报", "日报周报"), Arrays.asList(saved.getDesc(), saved.getTitle(), saved.getType()));
        assertEquals(2, DBUtil.getAllRecord().size());

        main.setCurrentItem(0);
        main.setCurrentItem(2);
        waitFor(() -> true);
        // Row 0 is now the edited record, and its detail shows the new text under the kept type.
        row(0).performClick();
        RecordDetailActivity detail = follow(main, RecordDetailActivity.class);
        assertEquals("今天修复了五个缺陷", ((TextView) detail.findViewById(R.id.edit_content)).getText().toString());
        assertEquals("日报周报", ((TextView) detail.findViewById(R.id.txt_show_title)).getText().toString());
    }
}
