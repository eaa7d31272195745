/*
 * Shows recharge plans as selectable cards, each with a name, a sale price, a struck-through
 * original price and up to two tags. pos holds the index of the selected card. It starts at 0, so
 * the first card is highlighted before any choice. setPos moves it and redraws every row, so the
 * old card loses its highlight and the new one gains it. Prices are shown as whole numbers by
 * casting to int.
 */
package com.oblatia.dateword2.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dateword2.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageListAdapter extends BaseQuickAdapter<RechageBean, BaseViewHolder> {

    private int pos = 0;

    public RechageListAdapter(List<RechageBean> data) {
        super(R.layout.rechage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechageBean rechageBean) {
        try
        {
            baseViewHolder.setText(R.id.rechage_item_title,rechageBean.getName());
            // Casting to int drops the fraction, so a sale price of 68.9 shows as 68.
            baseViewHolder.setText(R.id.rechage_item_sale_price,""+(int) rechageBean.getSalePrice());

            if(!StringUtils.isEmpty(rechageBean.getDescription())){
                baseViewHolder.setText(R.id.rechage_item_tag,rechageBean.getDescription());
            }else{
                // With no description, the tag shows the saving worked out from truncated prices:
                // price 99.9 and sale price 68.5 give 99 - 68 = 31.
                String keepStr = String.valueOf((int) rechageBean.getPrice()-(int) rechageBean.getSalePrice());
                baseViewHolder.setText(R.id.rechage_item_tag,"立省"+keepStr+"元");
            }

            // The second tag is shown only when a remark exists; setGone(id, true) makes it
            // visible here.
            if(!StringUtils.isEmpty(rechageBean.getRemark())){
                baseViewHolder.setText(R.id.rechage_item_tag2,rechageBean.getRemark());
                baseViewHolder.setGone(R.id.rechage_item_tag2,true);
            }else{
                baseViewHolder.setGone(R.id.rechage_item_tag2,false);
            }

            TextView textView = baseViewHolder.getView(R.id.rechage_item_price);
            textView.setText(""+(int) rechageBean.getPrice());
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间划线
            textView.getPaint().setAntiAlias(true);//抗锯齿

            // Plans whose sign type is exactly 1 hide the original price. A null sign type is
            // checked first so the unboxing cannot fail, and such plans show the price.
            if(rechageBean.getSignType() != null && rechageBean.getSignType().intValue() == 1){
                baseViewHolder.setGone(R.id.rechage_item_price,false);
            }else{
                baseViewHolder.setGone(R.id.rechage_item_price,true);
            }

            // Compares pos with the holder's layout position, so pos must use the same indexing as
            // the rows. Both branches set every colour because holders are reused.
            if(pos == baseViewHolder.getLayoutPosition()){
                baseViewHolder.setBackgroundRes(R.id.rechage_item_container,R.drawable.background_rechage_circle_selected);
                baseViewHolder.setTextColor(R.id.rechage_item_price, Color.parseColor("#AA886C"));
                baseViewHolder.setTextColor(R.id.rechage_item_title, Color.parseColor("#50311D"));
                baseViewHolder.setTextColor(R.id.rechage_item_sale_price, Color.parseColor("#4C2F1F"));
                baseViewHolder.setTextColor(R.id.rechage_item_sale_price_money, Color.parseColor("#4C2F1F"));
                baseViewHolder.setTextColor(R.id.rechage_item_tag, Color.parseColor("#4C2F1F"));
            }else{
                baseViewHolder.setBackgroundRes(R.id.rechage_item_container,R.drawable.background_rechage_circle);
                baseViewHolder.setTextColor(R.id.rechage_item_price, Color.parseColor("#AA886C"));
                baseViewHolder.setTextColor(R.id.rechage_item_title, Color.parseColor("#E6CBBC"));
                baseViewHolder.setTextColor(R.id.rechage_item_sale_price, Color.parseColor("#E6CBBC"));
                baseViewHolder.setTextColor(R.id.rechage_item_sale_price_money, Color.parseColor("#E6CBBC"));
                baseViewHolder.setTextColor(R.id.rechage_item_tag, Color.parseColor("#676674"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPos(int pos){
        this.pos = pos;
        notifyDataSetChanged();
    }

}
