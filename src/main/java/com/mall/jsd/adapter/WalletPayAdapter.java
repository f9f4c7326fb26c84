/*
 * Shows wallet payment history, one fragment_beans_pay_history row per PayVo with a description, a
 * signed amount and a time. The list passed to the constructor is read directly, and null counts
 * as zero rows. A listener can be registered through setOnItemClickListener, and each bound row
 * gets a click handler.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MsgSystemVo;
import com.mall.jsd.bean.PayVo;
import com.mall.jsd.view.CircleImageView;

import java.util.List;

public class WalletPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<PayVo> mData;

    public WalletPayAdapter(Context context, List<PayVo> data){
        this.mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, so RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_beans_pay_history, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            final PayVo vo = mData.get(position);

            viewHolder.mTvTel.setText(vo.getContent());
            // Type "1" gets a plus sign and every other type a minus. For example, num 50 with
            // type "1" reads "+50元", and with type "2" it reads "-50元".
            if (vo.getType().equals("1")){
                viewHolder.mTvContent.setText("+"+vo.getNum() + "元");
            }else{
                viewHolder.mTvContent.setText("-"+vo.getNum() + "元");
            }
            // The create_time value goes to setText as returned, with no date formatting here.
            viewHolder.mTvTime.setText(vo.getCreate_time());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener){
                    }
                }
            });

    }

    /**
     * Looks up the row's views once per inflated layout; onBindViewHolder fills the three text
     * views.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mIvHead;
        private TextView mTvTel;
        private TextView mTvContent;
        private TextView mTvTime;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTel = itemView.findViewById(R.id.tv_tel);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
        }
    }

    public interface onItemClickListener{
        void onItemClick(MsgSystemVo vo);
    }

}
