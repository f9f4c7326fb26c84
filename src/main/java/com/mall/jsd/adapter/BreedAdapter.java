/*
 * Binds a list of BreedVo rows to a RecyclerView, showing each name in fragment_breed_item and
 * reporting row taps to one optional listener. It also maps between list positions and the first
 * letter of getLetters(), so an alphabetical index can jump to the first row of a letter. The list
 * is held by reference from the caller, and updateList swaps in a new one and redraws every row.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.BreedVo;

import java.util.List;

public class BreedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BreedVo> mData;
    private Context mContext;
    private onItemClickListener mListener;

    public BreedAdapter(Context context, List<BreedVo> data){
        mContext=context;
        mData=data;
    }

    /**
     * Replaces the list reference and redraws all rows, since no per-item change is known here.
     */
    public void updateList(List<BreedVo> data){
        mData=data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    //根据列表的当前位置获取分类的首字母的char ascii值
    public int getSectionForPosition(int position) {
        // Returns the char code of the first letter exactly as stored, e.g. "b..." gives 98; an
        // empty getLetters() string throws from charAt(0).
        return mData.get(position).getLetters().charAt(0);
    }
    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first letter equals section, e.g.
        // section 66 ('B') matches a row starting with "b" or "B"; returns -1 when no row has that
        // letter, so callers must check for -1 before scrolling.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mData==null?0:mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener=listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_breed_item, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        BreedVo vo=mData.get(position);
        contentHolder.mTvContent.setText(vo.getName());
        // vo and position are captured when this row is bound, so the listener receives the values
        // from the row's latest bind.
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onItemClick(vo,position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent=itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface onItemClickListener{
        void onItemClick(BreedVo vo, int position);
    }
}
