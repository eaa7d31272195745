/*
 * Lists completed orders; each row is built from a masked user name, the order's times value and
 * the product name.
 */
package com.oblatia.dateword2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dateword2.R;
import com.zsxf.framework.bean.SuccOrderBean;
import com.zsxf.framework.util.EmptyUtils;

import java.util.List;

public class PayListAdapter extends BaseQuickAdapter<SuccOrderBean, BaseViewHolder> {
    public PayListAdapter(List<SuccOrderBean> data) {
        super(R.layout.item_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SuccOrderBean successOrderBean) {
        // Builds the first line from fixed text around the masked name and getTimes, with no
        // separators added between them.
        baseViewHolder.setText(R.id.item_pay_01,"用户"+getNameString(successOrderBean.getUserName())+successOrderBean.getTimes()+"购买了");
        baseViewHolder.setText(R.id.item_pay_02,successOrderBean.getName());
    }

    // Masks the user name, keeping the first character and the last two
    private static String getNameString(String name){
        // Example: "abcd" becomes "a*****cd" and "abc" becomes "a*****bc". Names shorter than
        // three characters, or empty ones, are returned as they are.
        String nameStr = name;
        if(EmptyUtils.isNotEmpty(name)){
            if(name.length() >= 3){
                StringBuffer nameBuf = new StringBuffer();
                nameBuf.append(name.substring(0,1))
                        .append("*****")
                        .append(name.substring(name.length() - 2));
                nameStr = nameBuf.toString();
            }
        }
        return nameStr;
    }
}
