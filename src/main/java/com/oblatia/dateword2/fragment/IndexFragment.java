/*
 * Home page showing a banner, two four-column shortcut grids (one for work items, one for life
 * items) and a share button. onCreateView keeps the root view for the banner adapter, then
 * initView binds the grids, banner and share button once. Unlike the records page, nothing is
 * rebuilt on resume or on visibility changes. A tap on a grid item requires login, then dispatches
 * on the item title to fixed screens or to OtherDetailActivity with the item's fields.
 */
package com.oblatia.dateword2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.activity.DailyDetailActivity;
import com.oblatia.dateword2.activity.FeedBackActivity;
import com.oblatia.dateword2.activity.LuckyPanMainActivity;
import com.oblatia.dateword2.activity.OtherDetailActivity;
import com.oblatia.dateword2.adapter.ImageAdapter;
import com.oblatia.dateword2.adapter.IndexListAdapter;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.LoginUtils;

import java.util.List;

public class IndexFragment extends Fragment implements View.OnClickListener {

    private String TAG = "IndexFragment";
    private RecyclerView mRvWork;
    private RecyclerView mRvLife;
    private Banner mBanner1;
    /**
     * Root view kept so that initBanner can hand it to the banner adapter.
     */
    private View mView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        mView = view;
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRvWork = view.findViewById(R.id.work_rv);
        mRvLife = view.findViewById(R.id.life_rv);
        mBanner1 = view.findViewById(R.id.banner1);
        view.findViewById(R.id.share).setOnClickListener(this);
        initList(mRvWork, DataBean.getWorkList());
        initList(mRvLife, DataBean.getLifeList());
        initBanner();
    }

    private void initBanner() {
        ImageAdapter imageAdapter = new ImageAdapter(getActivity(), getContext(), DataBean.getBannerList(), mView);
        mBanner1.setAdapter(imageAdapter);
    }

    /**
     * The click listener captures the list parameter, so positions are looked up in the same list
     * the adapter shows.
     */
    private void initList(RecyclerView recyclerView, List<DataBean> list) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        IndexListAdapter indexListAdapter = new IndexListAdapter(list);
        recyclerView.setAdapter(indexListAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        indexListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user who is not logged in goes to the login flow, and the tap does nothing
                // else.
                if (!ResponseUtils.isLogin()) {
                    new LoginUtils(getActivity()).authLogin();
                    return;
                }
                // The cases match the records page, except that the second title opens
                // DailyDetailActivity with a different type string instead of switching pages.
                switch (list.get(position).title) {
                    case "工作总结":
                        toDetail("工作总结");
                        break;
                    case "日报周报":
                        toDetail("日报");
                        break;
                    case "帮你做决定":
                        startActivity(new Intent(getActivity(), LuckyPanMainActivity.class));
                        break;
                    case "向作者提需求":
                        startActivity(new Intent(getActivity(), FeedBackActivity.class));
                        break;
                    default:
                        Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                        intent.putExtra("type", list.get(position).title);
                        intent.putExtra("keyword", list.get(position).keyword);
                        intent.putExtra("context", list.get(position).context);
                        intent.putExtra("desc", list.get(position).desc);
                        // viewType is sent as a String, so the receiver must read categoryId as a
                        // string extra.
                        intent.putExtra("categoryId", String.valueOf(list.get(position).viewType));
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                // Shares the text stored in SPUtils under the app.share.url key; when that key is
                // absent, the fallback literal is sent instead.
                textIntent.putExtra(Intent.EXTRA_TEXT, SPUtils.getInstance().getString("app.share.url","啦啦啦啦啦啦啦,数据出错了呢，是谁的责任呢，反正不是我的！！！！"));
                // getActivity() is dereferenced for the app name, so this click handler relies on
                // the fragment still being attached.
                startActivity(Intent.createChooser(textIntent, getActivity().getResources().getString(R.string.app_name)));
                break;
        }
    }
    private void toDetail(String type) {
        Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Only defers to the superclass; the grids and banner are built once in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
