/*
 * Shows top-level categories, each as a heading with an icon above a nested grid of its child
 * categories. Tapping the heading opens SortDetailActivity with the category id under "cId";
 * tapping a child opens SortSearchActivity with the child's name under "keys" and its id under
 * "cateId". Each bind builds a new child list, a new SortContentAdapter and a new layout manager
 * for that row's inner RecyclerView.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.SortDetailActivity;
import com.mall.jsd.activity.SortSearchActivity;
import com.mall.jsd.bean.SortContentVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SortContentTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SortContentVo> mData;

    /**
     * These three fields are overwritten on every bind, so they hold only the objects of whichever
     * row was bound last.
     */
    private SortContentAdapter mSortSonAdapter;
    private ArrayList<SortContentVo> mListSonItems;
    private FullyGridLayoutManager mManager;

    public SortContentTitleAdapter(Context context, List<SortContentVo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_conten_title_layout, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final SortContentVo vo = mData.get(position);

        viewHolder.mTvSortName.setText(vo.getName());
        // The heading opens all products of this category.
        viewHolder.mTvSortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SortDetailActivity.class);
                // Only the id travels to the detail screen.
                intent.putExtra("cId", vo.getId());
                mContext.startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(vo.getIco(), viewHolder.mIvCateIco, Constant.head_options);

        // The children are copied into a new list, so the nested adapter does not hold vo's own
        // list; addAll throws if getList returns null.
        mListSonItems = new ArrayList<>();
        mListSonItems.addAll(vo.getList());
        mSortSonAdapter = new SortContentAdapter(mContext, mListSonItems);
        // A new layout manager is needed on every bind because RecyclerView refuses a layout
        // manager that is already attached to another RecyclerView.
        mManager = new FullyGridLayoutManager(mContext, 3);
        viewHolder.mRvData.setLayoutManager(mManager);
        viewHolder.mRvData.setAdapter(mSortSonAdapter);
        mSortSonAdapter.notifyDataSetChanged();
        // Setting the listener after setAdapter still works because SortContentAdapter reads its
        // listener field only when a cell is tapped.
        mSortSonAdapter.setOnItemClickListener(new SortContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SortContentVo vo, int position) {
                Intent intent = new Intent(mContext, SortSearchActivity.class);
                intent.putExtra("keys", vo.getName());
                intent.putExtra("cateId", vo.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSortName;
        private ImageView mIvCateIco;
        private RecyclerView mRvData;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvSortName = (TextView) itemView.findViewById(R.id.tv_title);
            mIvCateIco = (ImageView) itemView.findViewById(R.id.iv_logo);
            mRvData = (RecyclerView) itemView.findViewById(R.id.rv_data);
        }
    }

}
