/*
 * Groups cars in the shop under titled rows, each holding a nested four-column grid built from a
 * CarInShopAdapter, and shows one empty row when there is nothing to list. mEmptyType is both the
 * view type flag and the count of extra rows, 0 or 1, so getItemCount, getItemViewType, setEmpty
 * and addData must change it together with the matching notify call. A tap on a car in any inner
 * grid reaches this adapter's single OnItemClickListener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.CarInShopTitleVo;
import com.mall.jsd.bean.CarInShopVo;
import com.mall.jsd.manager.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CarInShopTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CarInShopTitleVo> mData;
    private ArrayList<CarInShopVo> mListSonItems;
    private CarInShopAdapter mCarInShopAdapter;
    private FullyGridLayoutManager mManager;
    private OnItemClickListener onItemClickListener;

    /**
     * The empty row's view type; the default type from super.getItemViewType is 0, so the two
     * kinds of row never collide.
     */
    private final int EMPTY_VIEW=1;
    private int mEmptyType=0;
    private LayoutInflater mInflater;

    public CarInShopTitleAdapter(Context context, List<CarInShopTitleVo> data){
        mContext=context;
        mData=data;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // While in empty mode every position reports the empty type; setEmpty clears mData first,
        // so there is then exactly one row.
        if (mEmptyType==EMPTY_VIEW){
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener=listener;
    }

    @Override
    public int getItemCount() {
        // Worked count: 3 groups in normal mode give 3 + 0 = 3; after setEmpty it is 0 + 1 = 1; a
        // null list in normal mode gives 0.
        return null!=mData?mData.size()+mEmptyType:mEmptyType;
    }


    /**
     * mData must be non-null here. Groups are removed with a range notification before the empty
     * row is inserted at 0, and both steps are guarded, so a second call changes nothing.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int size=mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (mEmptyType!=EMPTY_VIEW) {
            mEmptyType=EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    /**
     * 通知插入了数据，无数据时显示空视图
     */
    public void addData(List<CarInShopTitleVo> dataList){
        // Only the size and emptiness of dataList are read; the new groups must already be at the
        // front of mData, the list shared with the caller, so the inserted range 0 to size-1 binds
        // real groups. The empty row is removed first so that the later positions line up.
        if (dataList != null && !dataList.isEmpty()) {
            if (mEmptyType==EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0,dataList.size());
        }else {
            // A null or empty input shows the empty row only if no groups are held and it is not
            // already shown.
            if (mEmptyType!=EMPTY_VIEW&&(mData==null||mData.isEmpty())) {
                mEmptyType=EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The layout follows the view type: item_empty for the empty row, the title-plus-grid
        // layout for every other row.
        if (EMPTY_VIEW!=viewType){
            holder=new ContentViewHolder(mInflater.inflate(R.layout.item_car_in_shop_title_layout,parent,false));
        }else {
            holder=new EmptyViewHolder(mInflater.inflate(R.layout.item_empty,parent,false));
        }
        return holder;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView=(TextView)view.findViewById(R.id.tv_empty_text);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW!=getItemViewType(position)) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            CarInShopTitleVo vo = mData.get(position);
            // The title reads name followed by the car count in brackets, e.g. name "Hall" with
            // size 3 shows "Hall(3)".
            contentHolder.mTvSortName.setText(vo.getName() + "(" + vo.getSize() + ")");

            // Each bind creates a new four-column grid manager and inner adapter over a copy of
            // vo.getList(); the mManager, mListSonItems and mCarInShopAdapter fields therefore
            // hold only the objects of the most recently bound row.
            mManager = new FullyGridLayoutManager(mContext, 4);
            mListSonItems = new ArrayList<>();
            mListSonItems.addAll(vo.getList());
            mCarInShopAdapter = new CarInShopAdapter(mContext, mListSonItems);
            contentHolder.mRvData.setLayoutManager(mManager);
            contentHolder.mRvData.setAdapter(mCarInShopAdapter);
            mCarInShopAdapter.notifyDataSetChanged();
            // Inner grid taps are forwarded to this adapter's listener, read at tap time, so a
            // listener set after binding still receives them.
            mCarInShopAdapter.setOnItemClickListener(new CarInShopAdapter.onItemClickListener() {
                @Override
                public void onItemClick(CarInShopVo vo) {
                    if (CarInShopTitleAdapter.this.onItemClickListener!=null){
                        CarInShopTitleAdapter.this.onItemClickListener.onItemClick(vo);
                    }
                }
            });
        }else {
            ((EmptyViewHolder) holder).mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSortName;
        private RecyclerView mRvData;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvSortName=itemView.findViewById(R.id.tv_title);
            // rv_data is the nested RecyclerView that receives a new grid manager and adapter on
            // each bind.
            mRvData = (RecyclerView)itemView.findViewById(R.id.rv_data);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(CarInShopVo vo);
    }
}
