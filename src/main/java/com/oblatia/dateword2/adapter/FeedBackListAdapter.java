/*
 * Shows a list of feedback entries in a RecyclerView, one row per FeedBackBean with a masked phone
 * number, creation time, opinion text and an optional reply. The adapter keeps the list it was
 * given and reads from it on every bind. updateData and addData change that same list and then ask
 * RecyclerView to redraw every row. Each row's views are looked up once in RecyclerViewHolder and
 * reused as rows scroll.
 */
package com.oblatia.dateword2.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.dateword2.R;
import com.oblatia.dateword2.component.JustifyTextView;
import com.oblatia.dateword2.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {
    private String TAG = "FeedBackListAdapter";
    private List<FeedBackBean> mList;
    private Activity mActivity;
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps a reference to the given list rather than a copy, so later updateData and addData
     * calls change the caller's list too. The list must not be null, because its size is logged at
     * once.
     */
    public FeedBackListAdapter(Activity mActivity, List<FeedBackBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = mActivity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder recyclerViewHolder, int i) {
        // Any exception while filling a row is printed and swallowed, and the row keeps whatever
        // values were set before the failure.
        try
        {
            final FeedBackBean feedBackBean = mList.get(i);

            recyclerViewHolder.phone_txt.setText(getPhoneString(feedBackBean.getPhone()));
            recyclerViewHolder.create_time_txt.setText(feedBackBean.getCreateTime());
            recyclerViewHolder.opinion_txt.setText(feedBackBean.getOpinion());

            // Both branches set the visibility because holders are reused: without the GONE
            // branch, a row with no reply could keep the reply box of an earlier row.
            if(EmptyUtils.isNotEmpty(feedBackBean.getReply())){
                recyclerViewHolder.reply_container.setVisibility(View.VISIBLE);
                recyclerViewHolder.reply_txt.setText(feedBackBean.getReply());
            }else{
                recyclerViewHolder.reply_container.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents in place: it clears the held list, copies in the new items, then
     * redraws all rows.
     */
    public void updateData(List<FeedBackBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows and redraws the whole list.
     */
    public void addData(List<FeedBackBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    // Masks the middle of the phone number, keeping the first three and last two digits
    private String getPhoneString(String phone){
        // Example: "13812345678" becomes "138******78". A number shorter than six characters, or
        // one EmptyUtils reports as empty, is returned unchanged. The mask is always six stars, so
        // a six-character input grows to eleven characters.
        String phoneStr = phone;
        if(EmptyUtils.isNotEmpty(phone)){
            if(phone.length() >= 6){
                StringBuffer buffer = new StringBuffer();
                buffer.append(phone.substring(0,3))
                        .append("******")
                        .append(phone.substring(phone.length() - 2));
                phoneStr = buffer.toString();
            }
        }
        return phoneStr;
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);

            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }
}
