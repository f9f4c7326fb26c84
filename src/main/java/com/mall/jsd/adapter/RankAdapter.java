/*
 * Renders each RankVo as a row with a head image, a styled line giving the name and total count,
 * and a numbered list of its sub-entries. Both texts are built as small HTML strings and converted
 * with Html.fromHtml. The image is loaded through the shared ImageLoader, and row taps go to an
 * optional listener together with the record.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.RankVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<RankVo> mData;
    private onItemClickListener mListener;

    public RankAdapter(Context context, List<RankVo> data) {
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

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rank_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        ContentViewHolder holder = (ContentViewHolder) mholder;
        RankVo vo = mData.get(position);
        // For a record named "A" with count 5, the HTML is "A举办活动累计" followed by 5 in larger
        // dark-red text and then "次".
        String content = vo.getName() + "举办活动累计<big><font color='#CC0000'>" + vo.getCount() + "</font></big>次";
        holder.mTvName.setText(Html.fromHtml(content));

        // The sub-entry HTML is built up in this string, one numbered entry per element, starting
        // at 1.
        String sonName = "";
        // getList() must be non-null and hold RankVo elements. An empty list gives blank text.
        for (int i = 0; i < vo.getList().size(); i++) {
            sonName = sonName + (i + 1) + "." + vo.getList().get(i).getName() + "  举办<font color='#CC0000'>" + vo.getList().get(i).getCount() + "</font>次&nbsp;&nbsp;&nbsp;&nbsp;";
            // A break follows every odd index, so entries show two per line. With three entries,
            // "1." and "2." share the first line and "3." starts the second. The &nbsp; runs space
            // the entries within a line, because HTML collapses plain spaces.
            if (i % 2 == 1) {
                sonName = sonName + "<br>";
            }
        }
        holder.mTvSonName.setText(Html.fromHtml(sonName));

        // getImgs() is appended to a fixed base path to form the image URL, and
        // Constant.head_options supplies the display options.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + vo.getImgs(), holder.mIvHead, Constant.head_options);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mTvSonName;


        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            // The main name-and-count line goes into the view with id tv_number.
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvSonName = itemView.findViewById(R.id.tv_son_name);
        }
    }

    public interface onItemClickListener {
        void onItemClick(RankVo vo);
    }

}
