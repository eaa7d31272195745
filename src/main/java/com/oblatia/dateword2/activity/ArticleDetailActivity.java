/*
 * Displays an article fetched from the web. The link and title arrive as intent extras, and the
 * page is downloaded and parsed with Jsoup on a background thread. Elements with class article,
 * minus their share and QR-code blocks, are rendered as read-only HTML in a RichEditor. A loading
 * dialog covers the fetch and is dismissed on success or on any exception.
 */
package com.oblatia.dateword2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.util.EmptyUtils;
import com.oblatia.dateword2.view.RichEditor;

import me.leefeng.promptlibrary.PromptDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 文章详情页
 */
public class ArticleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "ArticleDetailActivity";

    private ImageView ivBack;

    private RichEditor richEditor;
    private TextView txt_show_title;
    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        promptDialog = new PromptDialog(this);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }
    }

    // 初始化控件
    private void initView() {
        // 设置topBar高度
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        richEditor = findViewById(R.id.rich_Editor);
        txt_show_title = findViewById(R.id.txt_show_title);

        // sourceLink is passed on unchecked. A null or malformed link makes Jsoup.connect throw
        // inside the worker thread, whose catch only dismisses the dialog and leaves the page
        // blank.
        String sourceLink = getIntent().getStringExtra("sourceLink");
        String home_title = getIntent().getStringExtra("title");
        if(EmptyUtils.isNotEmpty(home_title)){
            txt_show_title.setText(home_title);
        }
        getArticleDetail(sourceLink);
    }

    /**
     * 获取文章详情
     *
     * @param sourceLink 文章链接
     */
    private void getArticleDetail(String sourceLink) {
        promptDialog.showLoading("加载中...");
        // Network access must stay off the main thread, so the fetch runs on a plain thread and
        // only the view updates are posted back through runOnUiThread.
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(sourceLink).get();
                if (doc == null) {
                    promptDialog.dismiss();
                    return;
                }
                // If no element has this class, the selection is empty and the editor receives
                // empty HTML rather than an error.
                Elements elements = doc.getElementsByClass("article");
                //移除分享和二维码栏位
                elements.select("div.share").remove();
                elements.select("div.qr-codes").remove();
                runOnUiThread(() -> {
                    promptDialog.dismiss();
                    richEditor.setPadding(15, 10, 15, 10);
                    richEditor.setHtml(elements.toString());
                    // Disabling input after the HTML is loaded turns the editor into a viewer.
                    richEditor.setInputEnabled(false);
                });
            } catch (Exception e) {
                runOnUiThread(() -> promptDialog.dismiss());
                e.printStackTrace();
            }
        }).start();
    }

}
