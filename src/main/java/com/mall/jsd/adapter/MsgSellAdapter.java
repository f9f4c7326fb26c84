/*
 * Renders sale-interest rows for SellVo items: a head image, time, breed, specs, location, price
 * with its unit, and a masked phone number in colored text followed by a fixed interest phrase.
 * Each row carries two buttons, look and connect, which pass the row's item to the matching method
 * of onItemClickListener when one is set. Views are found once in ContentViewHolder. Every bind
 * overwrites all the text and both click handlers, so a recycled row keeps nothing from its
 * earlier item.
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
import com.mall.jsd.bean.SellVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgSellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SellVo> mData;
    private onItemClickListener mListener;

    public MsgSellAdapter(Context context, List<SellVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_sell_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        SellVo sellVo = mData.get(position);

        // Builds the image address from a fixed server base plus the item's head image path, and
        // displays it with the options in Constant.head_options.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + sellVo.getImage_head(), contentViewHolder.mIvHead, Constant.head_options);
        contentViewHolder.mTvTime.setText(sellVo.getCreate_time());
        contentViewHolder.mTvTreeName.setText(sellVo.getBreed());
        contentViewHolder.mTvTreeDes.setText(sellVo.getSpecsDes());
        // Province and city are joined with one space; if either is null, string concatenation
        // prints the word "null" in its place.
        contentViewHolder.mTvTreeAddress.setText(sellVo.getProvince() + " " + sellVo.getCity());
        // Price and price type are joined around the yuan sign and a slash, so a price of 50 with
        // type 棵 reads "50元/棵".
        contentViewHolder.mTvTreePrice.setText(sellVo.getPrice() + "元/" + sellVo.getPrice_type());
        // A null number becomes an empty string, so the length check and the substrings below
        // don't throw.
        String tel = sellVo.getTel() == null ? "" : sellVo.getTel();

        // Masks the middle of the number: characters 0 to 2 stay and everything from index 7 on
        // stays, so "13812345678" shows as "138****5678". A number shorter than 7 characters has
        // no middle to mask and shows as it is; a missing one shows as empty.
        String content = "<font color='#0CBB3A'>" + (tel.length() < 7 ? tel : tel.substring(0, 3) + "****" + tel.substring(7, tel.length())) + "</font>" + "对您的商品感兴趣";
        // Html.fromHtml turns the font tag into a colored span, so only the phone-number part
        // takes the tag's color and the rest keeps the view's default.
        contentViewHolder.mTvTel.setText(Html.fromHtml(content));

        // The look and connect buttons each get their own handler, and each handler passes on the
        // item captured at bind time.
        contentViewHolder.mTvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemLook(sellVo);
                }
            }
        });

        contentViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemConnect(sellVo);
                }
            }
        });

    }

    public interface onItemClickListener {
        void onItemLook(SellVo sellVo);

        void onItemConnect(SellVo sellVo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvTreeName;
        private TextView mTvTime;
        private TextView mTvTreeDes;
        private TextView mTvTreeAddress;
        private TextView mTvTreePrice;
        private TextView mTvTel;
        private TextView mTvLook;
        private TextView mTvConnect;

        public ContentViewHolder(View view) {
            super(view);

            mIvHead = view.findViewById(R.id.iv_head);
            mTvTreeName = view.findViewById(R.id.tv_tree_name);
            mTvTime = view.findViewById(R.id.tv_car_time);
            mTvTreeDes = view.findViewById(R.id.tv_tree_des);
            mTvTreeAddress = view.findViewById(R.id.tv_tree_address);
            mTvTreePrice = view.findViewById(R.id.tv_tree_price);
            mTvTel = view.findViewById(R.id.tv_tel);
            mTvLook = view.findViewById(R.id.tv_look);
            mTvConnect = view.findViewById(R.id.tv_connect);
        }
    }

}
