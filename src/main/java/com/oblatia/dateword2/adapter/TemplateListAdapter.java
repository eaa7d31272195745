/*
 * Binds DataBean items to item_template rows, setting each title and loading its image with Glide
 * at the image's own size.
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

public class TemplateListAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public TemplateListAdapter(List<DataBean> data) {
        super(R.layout.item_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean dataBean) {
        // Uses the item_index_title and item_index_img ids, so item_template must declare views
        // with these ids.
        helper.setText(R.id.item_index_title,dataBean.title);
        Glide.with(mContext)
                .load(dataBean.imageRes)
                .centerCrop()
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into((ImageView) helper.getView(R.id.item_index_img));
    }
}
