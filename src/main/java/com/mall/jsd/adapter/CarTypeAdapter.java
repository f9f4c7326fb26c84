/*
 * Shows car types in a RecyclerView under group headings taken from fName. The heading is visible
 * only on the first row of each run of equal fName values. There is a single row type and no
 * placeholder, and a tapped row is handed to the listener set through setOnItemClickListener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.CarTypeVo;

import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CarTypeVo> mData;
    public CarTypeAdapter(Context context,List<CarTypeVo> data){
        this.mContext=context;
        this.mData=data;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        if (mData==null){
            return 0;
        }
        return mData.size();
    }

    private onItemClickListener mListener;
    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener=listener;
    }
    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type_layout,parent,false);
        ContentViewHolder viewHolder=new ContentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContentViewHolder viewHolder=(ContentViewHolder)holder;
        final CarTypeVo vo=mData.get(position);
        viewHolder.mTvFname.setText(vo.getfName());
        // Each row is compared with the one before it, so headings group only if the list is
        // ordered by fName. Example: fName values A, A, B show the heading on rows 0 and 2 and
        // hide it on row 1. GONE also removes the heading's space.
        if (position<=0){
            viewHolder.mTvFname.setVisibility(View.VISIBLE);
        }else{
            CarTypeVo beforeVo=mData.get(position-1);
            if (vo.getfName().equals(beforeVo.getfName())){
                viewHolder.mTvFname.setVisibility(View.GONE);
            }else{
                viewHolder.mTvFname.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.mTvName.setText(vo.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Fetches the item again by the position captured at bind time instead of
                    // reusing vo.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });

    }

    public interface onItemClickListener{
        void onItemClick(CarTypeVo car);
    }

    /**
     * Holds the name and heading views found in the row layout.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName,mTvFname;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvName=(TextView)itemView.findViewById(R.id.tv_number);
            mTvFname=(TextView)itemView.findViewById(R.id.tv_letter);
        }
    }
}
