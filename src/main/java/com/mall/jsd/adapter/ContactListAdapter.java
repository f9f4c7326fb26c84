/*
 * Renders ContactVO addresses with name, phone, a joined address line and a default marker, and
 * forwards row actions to one optional onItemClickListener. Each bind attaches four click handlers
 * (whole row, edit, delete and the choose area). Each handler passes the bound ContactVO and the
 * holder's adapter position as read at click time. The flag field drives the default marker.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ContactVO;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ContactVO> mData;
    /**
     * Receiver of the four row actions; it stays null until setOnItemClickListener is called.
     * Handlers read the field when clicked, so a listener set after binding still gets clicks from
     * rows already on screen.
     */
    private onItemClickListener mListener;

    public ContactListAdapter(Context mContext, List<ContactVO> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        final ContactVO vo = mData.get(position);
        contentHolder.mTvName.setText(vo.getName());
        contentHolder.mTvTel.setText(vo.getTel());
        // A detail address that is empty or is the literal text "null" is left off. For example,
        // province A, city B, area C with address "null" shows 地址：A B C rather than ending in
        // "null".
        if (TextUtils.isEmpty(vo.getAddress()) || "null".equals(vo.getAddress())) {
            contentHolder.mTvAddress.setText("地址：" + vo.getProvince() + " " + vo.getCity() + " " + vo.getArea() );
        } else {
            // The detail is appended right after the area with no separating space.
            contentHolder.mTvAddress.setText("地址："+ vo.getProvince() + " " + vo.getCity() + " " + vo.getArea() + vo.getAddress());
        }
        // Only flag 1 marks the default address, shown with the chosen icon and orange label; 0
        // and any other value get the grey "set as default" look. Both branches set icon, colour
        // and text, because a recycled holder keeps the previous row's state.
        if (vo.getFlag() == 1) {
            contentHolder.mIvChoose.setImageResource(R.mipmap.ic_has_choose);
            contentHolder.mTvSetDefault.setTextColor(Color.parseColor("#FF9000"));
            contentHolder.mTvSetDefault.setText("默认地址");
        } else {
            contentHolder.mIvChoose.setImageResource(R.mipmap.ic_no_choose);
            contentHolder.mTvSetDefault.setTextColor(Color.parseColor("#323232"));
            contentHolder.mTvSetDefault.setText("设为默认");
        }
        // Handlers are re-created on every bind because holders are recycled. Each one captures
        // the vo for this position but reads the index when clicked, so the index reflects moves
        // made since binding.
        contentHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onEdit(vo, holder.getAdapterPosition());
                }
            }
        });
        contentHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDelete(vo, holder.getAdapterPosition());
                }
            }
        });
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(vo, holder.getAdapterPosition());
                }
            }
        });
        contentHolder.mLlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows with flag 0 report onChecked. Tapping the choose area of the current
                // default (flag 1), or of a row with any other flag, gives no callback.
                if (mListener != null && vo.getFlag() == 0) {
                    mListener.onChecked(vo, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Every callback receives the row's ContactVO and its position at click time. That position is
     * RecyclerView.NO_POSITION (-1) if the row was removed and the layout has not yet caught up.
     */
    public interface onItemClickListener {
        void onItemClick(ContactVO vo, int index);

        void onEdit(ContactVO vo, int index);

        void onDelete(ContactVO vo, int index);

        void onChecked(ContactVO vo, int index);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvTel;
        private TextView mTvAddress;
        private TextView mTvEdit;
        private TextView mTvDelete;
        private TextView mTvSetDefault;
        private ImageView mIvChoose;
        private LinearLayout mLlChoose;

        public ContentViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_number);
            mTvTel = (TextView) view.findViewById(R.id.tv_tel);
            mTvAddress = (TextView) view.findViewById(R.id.tv_address);
            mTvEdit = (TextView) view.findViewById(R.id.tv_edit);
            mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
            mTvSetDefault = (TextView) view.findViewById(R.id.tv_set_default);
            mIvChoose = (ImageView) view.findViewById(R.id.iv_choose);
            mLlChoose = (LinearLayout) view.findViewById(R.id.ll_choose);

        }
    }
}
