/*
 * Shows a list of specification rows, each with a title and two editable fields for a low and a
 * high value, and writes every edit straight back into that row's BreedTypeVo, so the caller's
 * list itself holds what the user typed. Each holder keeps the two TextWatchers it last attached,
 * so that a later bind can detach exactly those before loading another row's values. A tap on the
 * title reports a delete and a tap elsewhere on the row reports a click, both through the listener
 * set with setOnItemClickListener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.BreedTypeVo;

import java.util.List;

public class SellBreedTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held as given, so edits made in the fields change its elements; a null
     * list shows zero rows.
     */
    private List<BreedTypeVo> mData;

    public SellBreedTypeAdapter(Context context, List<BreedTypeVo> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Optional; both click handlers check it for null, so without a listener taps do nothing.
     */
    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout parameters resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmentsell_breed_type_item, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) itemHolder;
        // Final so that the watchers and click handlers created below write to and report this
        // binding's object.
        final BreedTypeVo vo = mData.get(position);
        viewHolder.mTvTitle.setText(vo.getSpecs_name());

        // A recycled row drops the watchers of the row it showed before and shows this row's own
        // range.
        viewHolder.mEtLow.removeTextChangedListener(viewHolder.mLowWatcher);
        viewHolder.mEtHigh.removeTextChangedListener(viewHolder.mHighWatcher);
        // The fields are filled before the new watchers are attached, so these setText calls do
        // not write the values back into vo or into another row's object.
        viewHolder.mEtLow.setText(vo.getLow());
        viewHolder.mEtHigh.setText(vo.getHigh());
        // Assigning the watcher to the holder field while attaching it is what lets the next bind
        // remove exactly this one; any edit, including clearing the field, stores the whole text,
        // so an empty field stores an empty string.
        viewHolder.mEtLow.addTextChangedListener(viewHolder.mLowWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                vo.setLow(s.toString());
            }
        });

        // Same pattern as the low field: the holder remembers this watcher for removal, and each
        // edit overwrites vo's high value with the full text.
        viewHolder.mEtHigh.addTextChangedListener(viewHolder.mHighWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                vo.setHigh(s.toString());
            }
        });

        // The title acts as the delete control for its row.
        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the row's own at click time, not the one it was bound at.
                    mListener.onItemDelete(vo, viewHolder.getAdapterPosition());
                }
            }
        });

        // Taps on the row outside the title, which has its own handler, are reported as a plain
        // item click.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo, viewHolder.getAdapterPosition());
                }
            }
        });

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private EditText mEtLow;
        private EditText mEtHigh;
        private TextView mTvTitle;
        /**
         * The watchers attached by the latest bind; before the first bind both are null.
         */
        private TextWatcher mLowWatcher, mHighWatcher;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mEtLow = (EditText) itemView.findViewById(R.id.et_low);
            mEtHigh = (EditText) itemView.findViewById(R.id.et_high);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_msg_content);
        }
    }


    /**
     * Both callbacks receive the row's object and its position at click time.
     */
    public interface onItemClickListener {
        void onItemClick(BreedTypeVo vo, int position);

        void onItemDelete(BreedTypeVo vo, int position);
    }

}
