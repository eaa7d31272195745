/*
 * Shows the feedback entries this device has sent, fetched from the server page by page into a
 * one-column RecyclerView. onCreate prepares the prompt dialog and calls initView, which wires up
 * the list and asks for page 1. A scroll listener asks for the next page when the last row comes
 * into view, gated by loadFlag, pageIndex and totalPage. The network callback updates those same
 * fields, replaces or appends rows in dataList and the adapter, and swaps the data and empty
 * layouts.
 */
package com.oblatia.dateword2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.adapter.FeedBackListAdapter;
import com.oblatia.dateword2.base.DeviceUuidFactory;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private LinearLayout data_message,no_message;
    private FeedBackListAdapter fbAdapter;
    private String TAG = "FeedBackResultActivity";

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView(){

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);
        // A GridLayoutManager with span count 1 lays the items out as a plain vertical list; the
        // scroll listener keeps a reference to it to read the last visible position.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);
        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last visible index becomes a count by adding one: with 10 rows loaded and
                // index 9 visible, currentPos becomes 10, which equals dataList.size(), so the end
                // is reached. A last visible index of 0 never triggers loading.
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = "+currentPos);
                Log.d(TAG, "videoInfoList = size "+dataList.size());
                if(currentPos > 0){
                    currentPos +=1;
                    if(currentPos == dataList.size()){
                        // loadFlag is cleared once a request is issued and set again by a response
                        // with code "0" or a failure, so at most one next-page request is outstanding.
                        if(loadFlag && (totalPage > pageIndex)) {
                            pageIndex += 1;
                            getFeedBackListData();
                            loadFlag = false;
                        }else if(loadFlag && (pageIndex >= totalPage)&&showMore){
                            promptDialog.showInfo("没有更多数据...");
                            showMore = false;
                        }
                    }
                }
            }
        });
        // This first request runs with pageIndex still 1, so its response both fills the list and
        // sets totalPage.
        getFeedBackListData();
    }

    private PromptDialog promptDialog;
    private List<FeedBackBean> dataList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * totalPage starts at 1, so no second page is asked for until the page-1 response reports a
     * total.
     */
    private int total = 0,totalPage = 1;
    private boolean loadFlag = true;
    private boolean showMore = true;
    public void getFeedBackListData(){
        try {
            ReqFeedBackList req = new ReqFeedBackList();
            // Each request names the device by its UUID and the user by the stored token, and
            // sends the page size and index as strings.
            req.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            req.setPageSize(String.valueOf(pageSize));
            req.setPageIndex(String.valueOf(pageIndex));
            req.setAppId("dateword2");
            req.setToken(ResponseUtils.getUserToken());
            RequsetFeedBack.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:"+e.getMessage());
                    // A failed next page is asked for again at the next scroll to the end.
                    if(pageIndex > 1){
                        pageIndex -= 1;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:"+response);
                    String resStr = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(resStr)){
                        RespFeedBackListBean resp = new Gson().fromJson(resStr, RespFeedBackListBean.class);
                        if(resp != null && "0".equals(resp.getCode())){
                            // total is read only on page 1. totalPage rounds up: a total of 23
                            // with pageSize 10 gives 2 + 1 = 3 pages, and a total of 20 gives
                            // exactly 2.
                            if(EmptyUtils.isNotEmpty(resp.getTotal()) && pageIndex == 1) {
                                total = Integer.valueOf(resp.getTotal());
                                totalPage = (total / pageSize) + (total % pageSize > 0 ? 1 : 0);
                                Log.d(TAG, "返回 -total :" + total);
                                Log.d(TAG, "返回 -totalPage :" + totalPage);
                            }
                            // This is set before the rows are checked, so an empty page still lets
                            // the next scroll to the end try again.
                            loadFlag = true;
                            // An empty or missing row list leaves both layouts as they were.
                            if(resp.getRows() != null && resp.getRows().size() > 0) {
                                data_message.setVisibility(View.VISIBLE);
                                no_message.setVisibility(View.GONE);
                                // Page 1 replaces dataList and the adapter contents, and later
                                // pages append to both. This way dataList.size() counts every
                                // loaded row, which the scroll listener compares with the last
                                // visible position.
                                if(pageIndex == 1 ){
                                    dataList = resp.getRows();
                                    fbAdapter.updateData(resp.getRows());
                                } else {
                                    dataList.addAll(resp.getRows());
                                    fbAdapter.addData(resp.getRows());
                                }
                            }
                        }else{
                            // A response that parses to null or has a code other than "0" only
                            // shows the hint. loadFlag stays false, so no further page is asked
                            // for.
                            promptDialog.showInfo("没有更多数据...");
                        }
                    }
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            supportFinishAfterTransition();
        }
    }

    /**
     * System back acts like the back arrow, finishing through supportFinishAfterTransition instead
     * of the default back handling.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }
}
