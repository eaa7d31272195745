/*
 * Runs a spinning wheel that picks an answer to one of three everyday questions. Each question has
 * a label array and a color array. The chosen pair goes to LuckyPanView.setItem, along with the
 * slice count and the TextView that shows the result. The go button and the again button both
 * start a spin and schedule its stop, after 3 s and 1 s respectively, then reveal the result
 * container. A bottom-list popup switches the question and remembers its index in pos.
 */
package com.oblatia.dateword2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.widget.LuckyPanView;

public class LuckyPanMainActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivBack;

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setItem below, because setItem is passed mResultPan, which
        // initView looks up.
        setContentView(R.layout.activity_lucky_pan_main);
        initView();
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        mLuckyPanView = findViewById(R.id.surface_pan);
        iv_go = findViewById(R.id.iv_go);
        // The wheel starts on the first question, matching pos = 0, which preselects that question
        // in the popup.
        mLuckyPanView.setItem(mStrs1,mColors1,mColors1,mStrs1.length,mResultPan);
        iv_go.setOnClickListener((v)->{
            // Taps while isStart() is true schedule nothing; only a tap on a stopped wheel starts
            // a spin and posts its stop.
            if(!mLuckyPanView.isStart()){
                mLuckyPanView.luckyStart();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The stop runs only when isShouldEnd() is false at that moment. It then
                        // stops the wheel, shows the result container and resets the go button
                        // image.
                        if(!mLuckyPanView.isShouldEnd()){
                            mLuckyPanView.luckyEnd();
                            mResultContainerPan.setVisibility(View.VISIBLE);
                            iv_go.setImageResource(R.drawable.start);
                        }
                    }
                },3000);
            }
        });

    }

    private ImageView mTypeImgPan;
    private TextView mTypeTitlePan;
    private LinearLayout mTypeContainerPan;
    private TextView mResultPan;

    /**
     * Index of the selected question, passed to the popup as its checked item so the list reopens
     * on the current choice.
     */
    private int pos = 0;
    private void initView(){
        mTypeImgPan = findViewById(R.id.pan_type_img);
        mTypeTitlePan = findViewById(R.id.pan_type_title);
        mTypeContainerPan = findViewById(R.id.pan_type_container);
        mTypeContainerPan.setOnClickListener(this);

        mResultPan = findViewById(R.id.pan_result);

        mAgainPan = findViewById(R.id.pan_again);
        mAgainPan.setOnClickListener(this);
        mResultContainerPan = findViewById(R.id.pan_result_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pan_type_container:
                new XPopup.Builder(this)
                        .isDarkTheme(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asBottomList("帮你做决定", new String[]{"今天中午吃什么？", "下午去干嘛？", "约不约TA？"},
                                new int[]{R.mipmap.rice, R.mipmap.earphone, R.mipmap.heart},
                                pos,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        pos = position;
                                        mTypeTitlePan.setText(text);
                                        // The match is on the popup text, so these labels must
                                        // equal the strings in the list above. Any other text,
                                        // here "约不约TA？", falls to the default branch and loads the
                                        // third set.
                                        switch (text){
                                            case "今天中午吃什么？":
                                                mTypeImgPan.setImageResource(R.mipmap.rice);
                                                mLuckyPanView.setItem(mStrs1,mColors1,mColors1,mStrs1.length,mResultPan);
                                                break;
                                            case "下午去干嘛？":
                                                mTypeImgPan.setImageResource(R.mipmap.earphone);
                                                mLuckyPanView.setItem(mStrs2,mColors2,mColors2,mStrs2.length,mResultPan);
                                                break;
                                            default:
                                                mTypeImgPan.setImageResource(R.mipmap.heart);
                                                mLuckyPanView.setItem(mStrs3,mColors3,mColors3,mStrs3.length,mResultPan);
                                                break;
                                        }
                                    }
                                })
                        .show();
                break;
            // Same flow as the go button, except the wheel is stopped after 1 s instead of 3 s.
            case R.id.pan_again:
                if(!mLuckyPanView.isStart()){
                    mLuckyPanView.luckyStart();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!mLuckyPanView.isShouldEnd()){
                                mLuckyPanView.luckyEnd();
                                mResultContainerPan.setVisibility(View.VISIBLE);
                                iv_go.setImageResource(R.drawable.start);
                            }
                        }
                    },1000);
                }
                break;
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    private TextView mAgainPan;
    LuckyPanView mLuckyPanView;
    LinearLayout mResultContainerPan;
    ImageView iv_go;
    /**
     * Each label array pairs with the color array of the same number. setItem receives the label
     * count as its size (8, 8 and 2), and each color array holds one entry per label, alternating
     * between two shades.
     */
    private String[] mStrs1 = new String[]{"猪脚饭", "麻辣烫", "烤肉饭", "火锅", "凉皮凉面", "汉堡薯条", "盖浇饭", "吃粉吃面"};
    private int[] mColors1 = {0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF};

    private String[] mStrs2 = new String[]{"打游戏", "逛街", "运动", "去唱歌","喝奶茶", "学习", "看电影", "去约会"};
    private int[] mColors2 = {0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF, 0xFFFBF7F4, 0xFFEEF0FF};

    private String[] mStrs3 = new String[]{"约啊", "不约"};
    private int[] mColors3 = {0xFFFBF7F4, 0xFFEEF0FF};
}
