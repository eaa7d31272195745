/*
 * Edits a piece of text passed in through the intent extras type, title and content, opening with
 * the keyboard shown and the caret at the end. Every click first copies the edit box into content,
 * so both save and copy act on what is on screen. Save stores a RecordBean stamped with the
 * current time via DBUtil.addRecord and closes the screen. Copy puts the text on the clipboard.
 */
package com.oblatia.dateword2.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.coorchice.library.SuperTextView;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.util.DBUtil;

import java.util.Date;

public class EditDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private View mTopbarMy;
    private ImageView mBackIv;
    private EditText mContentDaily;
    private SuperTextView mSave;
    private SuperTextView mCopy;

    /**
     * These defaults are overwritten in initView by the intent extras, which become null when the
     * starting screen omits them.
     */
    private String type = "日报";
    private String title = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);

        //解决ScrollView被弹出输入法挤压的问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mContentDaily = findViewById(R.id.edit_content);
        mContentDaily.setOnClickListener(this);
        mSave = findViewById(R.id.save);
        mSave.setOnClickListener(this);
        mCopy = findViewById(R.id.bt_copy_result);
        mCopy.setOnClickListener(this);

        Intent i = getIntent();
        type = i.getStringExtra("type");
        content = i.getStringExtra("content");
        title = i.getStringExtra("title");
        mContentDaily.setText(content);

        // Focus is requested first so the keyboard opens for this field.
        mContentDaily.requestFocus();
        KeyboardUtils.showSoftInput(mContentDaily);
        // Places the caret after the last character. This step is skipped for null or empty
        // content.
        if (content != null && !content.equals("")) {
            mContentDaily.setSelection(content.length());

        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, so content matches the box before any case uses it.
        content = mContentDaily.getText().toString();
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.save:
                RecordBean recordBean = new RecordBean();
                recordBean.setTitle(title);
                recordBean.setType(type);
                recordBean.setDate(new Date());
                recordBean.setDesc(content);
                // The record carries both a Date and a time string formatted by TimeUtils with its
                // default pattern.
                recordBean.setTime(TimeUtils.date2String(new Date()));
                DBUtil.addRecord(recordBean);
                // The screen closes once addRecord returns. An empty text is still saved.
                finish();
                break;
            case R.id.bt_copy_result:
                // Null or empty text copies nothing and shows no toast.
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                setCopy(content);
                break;
        }
    }

    //复制
    public void setCopy(String selection) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Stores the selection as plain text, replacing the current clip.
        cmb.setText(selection);
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
