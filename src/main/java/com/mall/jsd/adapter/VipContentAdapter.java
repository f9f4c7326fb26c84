/*
 * Lists VIP tier entries, binding each VipContentVo in the shared mData list to a numbered row
 * with a name, a content text and a tier badge image. Every position uses the single
 * fragment_vip_item layout, and getItemCount treats a null list as empty. A listener can be
 * registered through setOnItemClickListener, and onBindViewHolder attaches a click handler to each
 * row.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.VipContentVo;
import com.mall.jsd.bean.VipVo;

import java.util.List;

public class VipContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context mContext;
        private List<VipContentVo> mData;

        public VipContentAdapter(Context context, List<VipContentVo> data){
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
            // Inflates from the parent's context with attachToRoot false, so RecyclerView attaches
            // the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_vip_item, parent, false);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
                final VipContentVo vo = mData.get(position);
                // Rows are numbered from 1, so position 0 shows "1".
                viewHolder.mTvPosi.setText(String.valueOf(position+1));
                viewHolder.mTvName.setText(vo.getName());
                // The badge is chosen by substring tests in order, and the first match wins: a
                // type of "12" contains "1" and gets ic_vip_pos_1. A type matching none of the
                // four tests sets no image here, and the ImageView keeps whatever it currently
                // shows.
                String type = vo.getType();
                if (type.contains("青铜") || type.contains("1")){
                    viewHolder.mIvPosi.setImageResource(R.mipmap.ic_vip_pos_1);
                }else if (type.contains("白银") || type.contains("2")){
                    viewHolder.mIvPosi.setImageResource(R.mipmap.ic_vip_pos_2);
                }else if (type.contains("黄金") || type.contains("3")){
                    viewHolder.mIvPosi.setImageResource(R.mipmap.ic_vip_pos_3);
                }else if (type.contains("钻石") || type.contains("4")){
                    viewHolder.mIvPosi.setImageResource(R.mipmap.ic_vip_pos_4);
                }
                viewHolder.mTvContent.setText(vo.getContent());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener){
                        }
                    }
                });

        }

        /**
         * Holds the four row views, looked up once per inflated row, so each later bind only sets
         * their content.
         */
        private class ContentViewHolder extends RecyclerView.ViewHolder {

            private TextView mTvPosi;
            private ImageView mIvPosi;
            private TextView mTvName;
            private TextView mTvContent;

            public ContentViewHolder(View itemView) {
                super(itemView);
                mTvPosi = itemView.findViewById(R.id.tv_position);
                mIvPosi = itemView.findViewById(R.id.iv_vip_logo);
                mTvName = itemView.findViewById(R.id.tv_number);
                mTvContent = itemView.findViewById(R.id.tv_content);
            }
        }

        public interface onItemClickListener{
            void onItemClick(VipVo vo);
        }

}
