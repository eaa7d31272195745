/*
 * Lists saved records with a title, time, description, delete button and an icon chosen by the
 * record's type. The type string is looked up in a fixed map of icon resources, built once when
 * the class loads, and Glide loads the icon. A single isVisible flag shows or hides the delete
 * button on every row at once.
 */
package com.oblatia.dateword2.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dateword2.Entity.RecordBean;
import com.oblatia.dateword2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    private boolean isVisible = false;

    /**
     * Shared by all instances. Keys must match RecordBean.getType() exactly, and a type without an
     * entry gives a null resource id.
     */
    private static final Map<String,Integer> MAP_ICON_RES = new HashMap<>();

    // Icon for each record type
    static {
        MAP_ICON_RES.put("\u65e5\u62a5\u5468\u62a5",R.mipmap.work_area1);
        MAP_ICON_RES.put("\u5185\u5bb9\u603b\u7ed3",R.mipmap.work_area2);
        MAP_ICON_RES.put("\u5ba3\u4f20\u6587\u6848",R.mipmap.work_area3);
        MAP_ICON_RES.put("\u68c0\u8ba8\u4e66",R.mipmap.work_area4);
        MAP_ICON_RES.put("\u670b\u53cb\u5708\u6587\u6848",R.mipmap.work_area5);
        MAP_ICON_RES.put("\u7529\u9505\u52a9\u624b",R.mipmap.work_area6);
        MAP_ICON_RES.put("\u5199\u5c0f\u8bf4",R.mipmap.work_area7);
        MAP_ICON_RES.put("\u5199\u4f5c\u6587",R.mipmap.work_area8);
        MAP_ICON_RES.put("\u5199\u60c5\u4e66",R.mipmap.living_area2);
        MAP_ICON_RES.put("\u54c4\u5973\u670b\u53cb",R.mipmap.living_area3);
        MAP_ICON_RES.put("AI\u914d\u56fe",R.mipmap.living_area4);
    }

    public RecordListAdapter(List<RecordBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean dataBean) {
        helper.setText(R.id.item_record_title,dataBean.getTitle());
        helper.setText(R.id.item_record_time,dataBean.getTime());
        helper.setText(R.id.item_record_context,dataBean.getDesc());
        // Registers the delete button with BaseQuickAdapter, so its taps go to the adapter's
        // item-child click listener rather than to the row click.
        helper.addOnClickListener(R.id.item_record_delete);
        helper.setGone(R.id.item_record_delete,isVisible);
        setImg(MAP_ICON_RES.get(dataBean.getType()),helper);
    }

    private void setImg(Integer resId,BaseViewHolder helper) {
        Glide.with(mContext)
                .load(resId)
                .centerCrop()
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into((ImageView) helper.getView(R.id.item_record_img));
    }

    /**
     * Sets the delete-button visibility for all rows and redraws the whole list so rows already
     * bound pick it up.
     */
    public void setViewVisible(boolean isVisible){
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }
}
