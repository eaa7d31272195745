/*
 * Shows one saved record, taking its type and text from intent extras, and lets the user copy the
 * text or send it as plain text through the system share chooser.
 */
package com.oblatia.dateword2.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.coorchice.library.SuperTextView;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class RecordDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "RecordDetailActivity";

    private ImageView ivBack;
    private TextView mContentDaily;
    private SuperTextView mCopy, mShare;
    private TextView txt_show_title;
    private PromptDialog promptDialog;

    /**
     * The default is replaced in initView by the intent's "type" extra, which serves as both the
     * on-screen title and the chooser title.
     */
    private String type = "日报";
    private String title = "";
    private String content = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        promptDialog = new PromptDialog(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            supportFinishAfterTransition();
        } else if (id == R.id.bt_copy_result) {
            // Copies the text received in the intent, not whatever the view currently shows.
            setCopy(content);
        } else if (id == R.id.share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            // The chooser is titled with the record's type, and the shared text is the intent's
            // content.
            startActivity(Intent.createChooser(shareIntent, type));
        }
    }


    private void initView() {
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        txt_show_title = findViewById(R.id.txt_show_title);
        mContentDaily = findViewById(R.id.edit_content);

        mCopy = findViewById(R.id.bt_copy_result);
        mCopy.setOnClickListener(this);
        mShare = findViewById(R.id.share);
        mShare.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");

        // The heading shows the record's type; the "title" extra is read but not shown.
        txt_show_title.setText(type);
        mContentDaily.setText(content);
    }

    public void setCopy(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(content);
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }
}
