/*
 * Shows member search results as a RecyclerView list of vehicle-and-owner cards, or as a single
 * placeholder row when there is nothing to show. The adapter holds the caller's own List by
 * reference. The caller fills that list and then calls addData to announce the new rows, while
 * setEmpty clears it and switches to the placeholder. mEmptyType is the switch that getItemCount,
 * getItemViewType and onBindViewHolder all read. Taps on a card, its edit icon or its phone icon
 * go to the registered onItemClickListener with that row's MemberVo.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MemberVo;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MemberVo> mData;
    private LayoutInflater mInflater;
    /**
     * View type of the placeholder row, which is also the number of rows it adds, because
     * mEmptyType is only ever set to 0 or to this value.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * 0 means normal rows and EMPTY_VIEW means the placeholder is showing; getItemCount adds this
     * straight to the size, so the placeholder counts as one extra row.
     */
    private int mEmptyType = 0;

    @Override
    public int getItemViewType(int position) {
        // While the placeholder is on, every position reports the empty type, so onBindViewHolder
        // never indexes mData for such a row.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        // Otherwise the default type 0 is returned, which onCreateViewHolder turns into a member
        // card.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: three members with the placeholder off give 3, and an empty or null list with
        // the placeholder on gives 1.
        return mData == null ? mEmptyType : mData.size() + mEmptyType;
    }

    public MemberSearchAdapter(Context context, List<MemberVo> data) {
        mContext = context;
        mData = data;
        // The inflater is built once from the given context and reused for both row layouts.
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stays null until setOnItemClickListener is called; every click handler checks for null, so
     * taps before then are ignored.
     */
    private onItemClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW gets the member card layout.
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_member_search_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Only reached while the placeholder is off, so position indexes mData directly.
            final MemberVo vo = mData.get(position);
            viewHolder.mTvCarNumber.setText(vo.getCar_number());
            viewHolder.mTvCarName.setText("车主:" + vo.getMember_name());
            viewHolder.mTvCarPhone.setText("手机号:" + vo.getMember_phone());
            viewHolder.mTvCarKm.setText("公里数:" + vo.getCar_km() + "KM");
            viewHolder.mTvCarVin.setText("车架号：" + vo.getCar_vin());
            // The stored add time is multiplied by 1000 before DateUtils formats it. The long
            // literal makes the product a long, so a large value does not wrap around the way int
            // arithmetic would.
            viewHolder.mTvCarTime.setText("入店时间:" + DateUtils.formatYearDateTime(vo.getAdd_time() * 1000L));
            // Html.fromHtml renders the amount and its 元 unit in the font colour given in the
            // markup, while the label keeps the default text colour.
            viewHolder.mTvCount.setText(Html.fromHtml("店内消费总额：" + "<font color='#0CBB3A'>" + vo.getCountMoney() + "元</font>"));
            ImageLoader.getInstance().displayImage(vo.getCar_brand_img(), viewHolder.mIvCarLogo, Constant.head_options);
            // Listeners are set again on every bind, so a recycled holder reports the MemberVo it
            // now shows, not the one it was first bound to.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(vo);
                    }
                }
            });
            viewHolder.mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemEdit(vo);
                    }
                }
            });
            viewHolder.mIvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemCallTel(vo);
                    }
                }
            });
        } else {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            // Setting a listener makes the placeholder text clickable, but its handler takes no
            // action.
            viewHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Holds the views of one member card, looked up once when the holder is created so that
     * binding needs no findViewById calls.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCarNumber;//车牌号
        private TextView mTvCarName;//车主
        private TextView mTvCarPhone;//手机号

        private TextView mTvCarKm;//公里数
        private TextView mTvCarVin;//车架号
        private TextView mTvCarTime;//入店时间
        private TextView mTvCount;//消费总额

        private ImageView mIvCarLogo;//品牌logo
        private ImageView mIvEdit;//编辑按钮
        private ImageView mIvTel;//拨打电话

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvCarNumber = itemView.findViewById(R.id.tv_car_number);
            mTvCarName = itemView.findViewById(R.id.tv_car_name);
            mTvCarPhone = itemView.findViewById(R.id.tv_car_phone);
            mTvCarKm = itemView.findViewById(R.id.tv_car_km);
            mTvCarTime = itemView.findViewById(R.id.tv_car_time);
            mIvCarLogo = itemView.findViewById(R.id.iv_car_logo);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvCarVin = itemView.findViewById(R.id.tv_car_vin);
            mIvTel = itemView.findViewById(R.id.iv_tel);
            mTvCount = itemView.findViewById(R.id.tv_car_count);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Callbacks for the three tap targets of a card; each receives the MemberVo bound to that row.
     */
    public interface onItemClickListener {
        void onItemClick(MemberVo vo);

        void onItemEdit(MemberVo vo);

        void onItemCallTel(MemberVo vo);
    }

    /**
     * Only sends notifications and never changes mData, so the caller must already have appended
     * list to it, because getItemCount reads mData.
     */
    public void addData(List<MemberVo> list) {
        // 如果集合是空的添加一个空视图
        if (list == null || list.isEmpty()) {
            // The guard shows the empty row only while mData itself is empty, and keeps it from
            // being announced twice when several empty pages arrive.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                // The placeholder becomes row 0.
                notifyItemInserted(0);
            }
        } else {
            // 如果集合不是空的移除空视图
            if (mEmptyType == EMPTY_VIEW) {
                // The placeholder is removed before the new rows are reported, so RecyclerView's
                // count matches getItemCount at each step.
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            // The new rows are reported as list.size() items starting at position 0.
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Clears the caller's own list, so the caller sees it emptied too; mData must not be null
     * here, unlike in getItemCount.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            // Example: five members produce one removal of positions 0 to 4, sent after the clear
            // so the count is already 0.
            notifyItemRangeRemoved(0, size);
        }
        // Skipped when the placeholder is already on, so repeated calls insert it only once.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

}
