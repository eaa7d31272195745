/*
 * Shows the user's saved records in a two-column grid and a row of randomly chosen recommended
 * shortcuts in a four-column grid, and routes taps to detail, edit, share and other screens.
 * onCreateView inflates the layout and initView binds the views, then both list builders run. Once
 * the views exist, onResume and setUserVisibleHint rebuild both lists, so records saved or deleted
 * elsewhere appear when the page returns. The edit button toggles the record adapter's
 * visible-state flag together with its own label, and most record actions reset both so they stay
 * in step. The recommendation list is chosen once per fragment instance and reused on later
 * rebuilds.
 */
package com.oblatia.dateword2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.activity.DailyDetailActivity;
import com.oblatia.dateword2.activity.EditDetailActivity;
import com.oblatia.dateword2.activity.FeedBackActivity;
import com.oblatia.dateword2.activity.LuckyPanMainActivity;
import com.oblatia.dateword2.activity.MainActivity;
import com.oblatia.dateword2.activity.OtherDetailActivity;
import com.oblatia.dateword2.activity.RecordDetailActivity;
import com.oblatia.dateword2.adapter.IndexListAdapter;
import com.oblatia.dateword2.adapter.RecordListAdapter;
import com.oblatia.dateword2.base.system.StatusBarUtil;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.util.DBUtil;
import com.oblatia.dateword2.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class ClassFragment extends Fragment implements CustomAdapt, View.OnClickListener {

    private String TAG = "ClassFragment";
    private RecyclerView mRecordRvIndex;
    private RecyclerView mRvIndex;
    /**
     * Replaced on each no-argument initList() call that finds records, and left unchanged when
     * none are found.
     */
    private RecordListAdapter recordListAdapter;
    private LinearLayout mContainerNo;
    /**
     * Its text doubles as edit-mode state: onClick compares it with the edit label to decide
     * whether to show or hide the adapter's extra views.
     */
    private TextView mEditClass;
    /**
     * Filled on the first initList(RecyclerView) call and reused afterwards, so the random choice
     * holds for the life of this fragment instance.
     */
    private List<DataBean> recommendedList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecordRvIndex = view.findViewById(R.id.record_rv);
        mRvIndex = view.findViewById(R.id.index_rv);
        mContainerNo = view.findViewById(R.id.no_container);
        mEditClass = view.findViewById(R.id.class_edit);
        mEditClass.setOnClickListener(this);
        // The records list is built first because it sets the visibility of the empty-state
        // container and the edit button; the recommendation grid does not depend on it.
        initList();
        initList(mRvIndex);

    }

    private void initList(RecyclerView recyclerView) {
        // Randomly pick at most eight recommended items from the work and life lists, once
        if (recommendedList == null) {
            recommendedList = new ArrayList<>();
            List<DataBean> workList = DataBean.getRecommendedWorkList();
            for (DataBean dataBean : workList) {
                // The size check runs before the random test, so the loop stops as soon as eight
                // items are held; each item is kept with 60 percent odds, so a 10-item list yields
                // roughly six.
                if (recommendedList.size() > 7) {
                    break;
                }
                if (Math.random() > 0.4) {
                    recommendedList.add(dataBean);
                }
            }
            // Life items only fill the slots the work list left under the same eight-item cap; if
            // the work items already reached eight, none are taken here.
            List<DataBean> lifeList = DataBean.getRecommendedLifeList();
            for (DataBean dataBean : lifeList) {
                if (recommendedList.size() > 7) {
                    break;
                }
                if (Math.random() > 0.4) {
                    recommendedList.add(dataBean);
                }
            }
        }

        // Nested scrolling and focus are turned off so the four-column grid moves as a whole with
        // its container instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        IndexListAdapter indexListAdapter = new IndexListAdapter(recommendedList);
        recyclerView.setAdapter(indexListAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // A fresh adapter and listener are made on every call; the listener indexes
        // recommendedList, the same list the adapter shows, so positions match.
        indexListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A user who is not logged in is sent to the login flow, and nothing else happens for
            // that tap.
            if (!ResponseUtils.isLogin()) {
                new LoginUtils(getActivity()).authLogin();
                return;
            }
            // Dispatches on the item title. The second case switches the host's pager to page 0,
            // so the host must be a MainActivity or the cast fails. Titles not listed fall through
            // to OtherDetailActivity with the item's fields as extras.
            switch (recommendedList.get(position).title) {
                case "工作总结":
                    toDetail("工作总结");
                    break;
                case "日报周报":
                    ((MainActivity) getActivity()).setCurrentItem(0);
                    break;
                case "帮你做决定":
                    startActivity(new Intent(getActivity(), LuckyPanMainActivity.class));
                    break;
                case "向作者提需求":
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    break;
                default:
                    Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                    DataBean dataBean = recommendedList.get(position);
                    intent.putExtra("type", dataBean.title);
                    intent.putExtra("keyword", dataBean.keyword);
                    intent.putExtra("context", dataBean.context);
                    intent.putExtra("desc", dataBean.desc);
                    // viewType is sent as a String, so the receiver must read categoryId as a
                    // string extra.
                    intent.putExtra("categoryId", String.valueOf(dataBean.viewType));
                    startActivity(intent);
                    break;
            }
        });
    }

    /**
     * When the database returns null or no records, shows the empty-state container and hides the
     * grid and edit button; otherwise fills a two-column grid. Delete confirmations call this
     * again to rebuild from a fresh read.
     */
    private void initList() {
        if (DBUtil.getAllRecord() == null || DBUtil.getAllRecord().size() <= 0) {
            mContainerNo.setVisibility(View.VISIBLE);
            mRecordRvIndex.setVisibility(View.GONE);
            mEditClass.setVisibility(View.GONE);
        } else {
            List<RecordBean> recordBeans = new ArrayList<>();
            for (RecordBean recordBean : DBUtil.getAllRecord()) {
                // Records of one type are left out of this grid. Because equals is called on the
                // literal, a record with a null type is kept rather than throwing.
                if (!"塔罗牌预测".equals(recordBean.getType())) {
                    recordBeans.add(recordBean);
                }
            }
            // recordBeans is the filtered list that all three handlers below index by position, so
            // a tapped row resolves against what the adapter shows.
            recordListAdapter = new RecordListAdapter(recordBeans);
            mContainerNo.setVisibility(View.GONE);
            mEditClass.setVisibility(View.VISIBLE);
            mRecordRvIndex.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayout = new GridLayoutManager(getContext(), 2);
            mRecordRvIndex.setLayoutManager(gridLayout);
            mRecordRvIndex.setAdapter(recordListAdapter);

            // A long press opens a popup attached to the row; p is the index of the chosen entry,
            // from 0 to 3, in the order of the array.
            recordListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .isClickThrough(true)
                        .atView(view)
                        .asAttachList(new String[]{"详情", "编辑", "删除", "分享"},
                                null,
                                (p, text) -> {
                                    // Picking any menu entry first leaves edit mode, hiding the
                                    // adapter's extra views and resetting the button label.
                                    if (recordListAdapter != null) {
                                        recordListAdapter.setViewVisible(false);
                                    }
                                    if (mEditClass != null) {
                                        mEditClass.setText("编辑");
                                    }
                                    switch (p) {
                                        case 0:
                                            toDetail(recordBeans.get(position));
                                            break;
                                        case 1:
                                            Intent intent = new Intent(getActivity(), EditDetailActivity.class);
                                            intent.putExtra("content", recordBeans.get(position).getDesc());
                                            intent.putExtra("title", recordBeans.get(position).getTitle());
                                            intent.putExtra("type", recordBeans.get(position).getType());
                                            startActivity(intent);
                                            break;
                                        case 2:
                                            // Only the confirm callback deletes the record by id
                                            // and rebuilds through initList(), which reads the
                                            // database again and creates a new adapter and
                                            // listeners; cancel does nothing.
                                            SelectDialog.show(getContext(), "温馨提示", "数据删除不可恢复,确定删除当前数据",
                                                    "确定", (dialog, which) -> {
                                                        DBUtil.deleteRecord(recordBeans.get(position).getId());
                                                        initList();
                                                    }, "取消", (dialog1, which) -> {
                                            }).setCanCancel(true);

                                            break;
                                        case 3:
                                            // Sends the record's description as plain text through
                                            // the system chooser, which is titled with the
                                            // record's title.
                                            Intent textIntent = new Intent(Intent.ACTION_SEND);
                                            textIntent.setType("text/plain");
                                            textIntent.putExtra(Intent.EXTRA_TEXT, recordBeans.get(position).getDesc());
                                            startActivity(Intent.createChooser(textIntent, recordBeans.get(position).getTitle()));
                                            break;
                                    }
                                }, 0, 0)
                        .show();
                // Returning true consumes the long press so the plain click listener does not also
                // fire.
                return true;
            });
            // A plain tap opens the record detail, then leaves edit mode.
            recordListAdapter.setOnItemClickListener((adapter, view, position) -> {
                toDetail(recordBeans.get(position));
                if (recordListAdapter != null) {
                    recordListAdapter.setViewVisible(false);
                }
                if (mEditClass != null) {
                    mEditClass.setText("编辑");
                }
            });
            // Handles the per-row delete view. The confirm dialog opens and edit mode is left at
            // once, before the user answers.
            recordListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.item_record_delete:
                        SelectDialog.show(getContext(), "温馨提示", "数据删除不可恢复,确定删除当前数据",
                                "确定", (dialog, which) -> {
                                    DBUtil.deleteRecord(recordBeans.get(position).getId());
                                    initList();
                                }, "取消", (dialog1, which) -> {
                        }).setCanCancel(true);
                        if (recordListAdapter != null) {
                            recordListAdapter.setViewVisible(false);
                        }
                        if (mEditClass != null) {
                            mEditClass.setText("编辑");
                        }
                        break;
                }
            });
        }
    }

    /**
     * Opens DailyDetailActivity with only a type extra; the overload below takes a stored record
     * instead.
     */
    private void toDetail(String type) {
        Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Uses the same three extra keys that the long-press edit entry passes to EditDetailActivity.
     */
    private void toDetail(RecordBean dbBean) {
        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
        intent.putExtra("content", dbBean.getDesc());
        intent.putExtra("type", dbBean.getType());
        intent.putExtra("title", dbBean.getTitle());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mRecordRvIndex is null until onCreateView has run, so this guard keeps the rebuild from
        // touching unbound views.
        if (mRecordRvIndex != null) {
            initList();
            initList(mRvIndex);
            if (recordListAdapter != null) {
                recordListAdapter.setViewVisible(false);
            }
            if (mEditClass != null) {
                mEditClass.setText("编辑");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters that use visibility hints can call this before the views exist; the same
        // null guard skips the rebuild then, and a rebuild runs only when the page becomes
        // visible.
        if (isVisibleToUser) {
            if (mRecordRvIndex != null) {
                initList();
                initList(mRvIndex);
                if (recordListAdapter != null) {
                    recordListAdapter.setViewVisible(false);
                }
                if (mEditClass != null) {
                    mEditClass.setText("编辑");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_edit:
                // The label is the state: if it matches the edit label, edit mode is turned on and
                // the button gets its other label; any other text turns edit mode off.
                if ("编辑".equals(mEditClass.getText().toString())) {
                    recordListAdapter.setViewVisible(true);
                    mEditClass.setText("取消");
                } else {
                    recordListAdapter.setViewVisible(false);
                    mEditClass.setText("编辑");
                }
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        // AutoSize scales this screen against a height of 815 dp, because isBaseOnWidth returns
        // false.
        return 815;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
