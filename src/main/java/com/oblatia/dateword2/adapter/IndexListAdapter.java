/*
 * Binds DataBean items to item_index rows in a BaseQuickAdapter list, setting each title, a hot
 * tag and an image loaded by Glide.
 */
package com.oblatia.dateword2.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.bean.DataBean;

import java.util.List;

public class IndexListAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public IndexListAdapter(List<DataBean> data) {
        super(R.layout.item_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean dataBean) {
        helper.setText(R.id.item_index_title,dataBean.title);
        // In this BaseQuickAdapter, setGone(id, true) makes the view visible and false hides it,
        // so the hot tag shows only for items with isHot set. Both branches are needed because
        // rows are reused.
        if(dataBean.isHot){
            helper.setGone(R.id.item_index_tag_hot,true);
        }else{
            helper.setGone(R.id.item_index_tag_hot,false);
        }

        Glide.with(mContext)
                .load(dataBean.imageRes)
                .centerCrop()
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into((ImageView) helper.getView(R.id.item_index_img));
    }
}
