/*
 * Lists BreedTypeVo specifications as editable rows. Each row shows a spec name and an EditText
 * whose text is written back into that row's record while the user types. A tap on the name asks
 * the listener to delete the entry, and a tap elsewhere in the row reports a click. Each holder
 * remembers the watcher it currently carries, so a later bind can detach it before attaching a new
 * one.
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

public class ReleaseBreedTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BreedTypeVo> mData;
    private onItemClickListener mListener;

    public ReleaseBreedTypeAdapter(Context context, List<BreedTypeVo> data) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_release_breed_type_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        ContentViewHolder holder = (ContentViewHolder) mholder;
        BreedTypeVo vo = mData.get(position);
        holder.mTvTitle.setText(vo.getSpecs_name());

        // Every edit updates specs_type on vo. The caller therefore reads the entered values from
        // the list it passed in, not from the views. A recycled row drops the watcher of the row it
        // showed before and shows this row's own text.
        holder.mEtContent.removeTextChangedListener(holder.mWatcher);
        // The text is loaded after the old watcher is removed and before the new one is added. As
        // a result, filling in this row's saved value does not run afterTextChanged and write into
        // any record.
        holder.mEtContent.setText(vo.getSpecs_type());
        // Assigning inside the call stores the new watcher on the holder so the next bind can
        // remove it. Otherwise watchers would pile up, and one edit would write into every record
        // this holder had shown.
        holder.mEtContent.addTextChangedListener(holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every change, so the record always holds the current text,
                // including an empty string once the field is cleared.
                vo.setSpecs_type(s.toString());
            }
        });

        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects deletions made since
                    // the bind. It is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    mListener.onItemDelete(vo,holder.getAdapterPosition());
                }
            }
        });

        // Taps elsewhere in the row go to onItemClick. Both callbacks get the row's position at
        // click time and are skipped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo,holder.getAdapterPosition());
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private EditText mEtContent;
        private TextView mTvTitle;
        /**
         * The watcher is null until the holder's first bind.
         */
        private TextWatcher mWatcher;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mEtContent = itemView.findViewById(R.id.et_content);
            mTvTitle = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface onItemClickListener {
        void onItemClick(BreedTypeVo vo,int position);
        /**
         * Called when the spec name is tapped. The listener decides whether and how to remove the
         * entry from the list.
         */
        void onItemDelete(BreedTypeVo vo,int position);

    }

}
