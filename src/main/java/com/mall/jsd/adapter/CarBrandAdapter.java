/*
 * Shows car brands as logo and name in item_car_brand_layout, with a letter header over the first
 * brand of each letter group. Header visibility compares each row's getLetter() with the row
 * before, so the list is expected sorted by letter so that equal letters sit together.
 * getSectionForPosition and getPositionForSection let an index bar jump to the first row of a
 * letter, and updateList swaps in a new list and redraws. Taps pass the tapped brand to an
 * optional listener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.CarBrandVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarBrandVo> mData;
    private Context mContext;
    private onItemClickListener mListener;

    public CarBrandAdapter(Context context, List<CarBrandVo> data){
        mContext=context;
        mData=data;
    }

    /**
     * Replaces the list reference and redraws every row, which also recomputes all letter headers.
     */
    public void updateList(List<CarBrandVo> data){
        mData=data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    //根据列表的当前位置获取分类的首字母的char ascii值
    public int getSectionForPosition(int position) {
        // Returns the char code of the stored first letter, e.g. "A" gives 65; an empty letter
        // string throws from charAt(0).
        return mData.get(position).getLetter().charAt(0);
    }
    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        // Scans from the top for the first row whose upper-cased first letter equals section, e.g.
        // 67 finds the first "C" row; returns -1 when no row has that letter.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData==null?0:mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener=listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_brand_layout, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        CarBrandVo vo=mData.get(position);
        contentHolder.mTvLetter.setText(vo.getLetter());
        // Position 0 always shows its header, since there is no row before it to compare with.
        if (position<=0) {
            contentHolder.mTvLetter.setVisibility(View.VISIBLE);
        }else {
            CarBrandVo beforeVo=mData.get(position-1);
            // For letters A, A, B the headers of rows 0 and 2 show and row 1's is GONE, which also
            // removes its space from the layout.
            if (!vo.getLetter().equals(beforeVo.getLetter())){
                contentHolder.mTvLetter.setVisibility(View.VISIBLE);
            }else {
                contentHolder.mTvLetter.setVisibility(View.GONE);
            }
        }
        // Constant.car_options supplies the ImageLoader display options for the brand logo.
        ImageLoader.getInstance().displayImage(vo.getHead(),contentHolder.mIvHead,Constant.car_options);
        contentHolder.mTvName.setText(vo.getName());

        // The listener receives only the brand, not its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mTvLetter;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead=itemView.findViewById(R.id.iv_head);
            // The brand name goes into the view with id tv_number.
            mTvName=itemView.findViewById(R.id.tv_number);
            mTvLetter=itemView.findViewById(R.id.tv_letter);
        }
    }

    public interface onItemClickListener{
        void onItemClick(CarBrandVo vo);
    }
}
