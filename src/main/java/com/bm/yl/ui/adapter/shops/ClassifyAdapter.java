package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.model.Classify;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;

import java.util.ArrayList;

/**
 * Shows each Classify as one title row and reports row taps through the optional listener.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyDetailHolder> {

    private Context context;
    private ArrayList<Classify> list;
    private OnRecyclerViewClickListener onRecyclerViewClickListener;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public ClassifyAdapter(Context context, ArrayList<Classify> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ClassifyDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.classify_detail_item, parent, false);
        return new ClassifyDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassifyDetailHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getStcName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    public class ClassifyDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;

        public ClassifyDetailHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (onRecyclerViewClickListener != null && position != RecyclerView.NO_POSITION) {
                // The position is read at tap time, so the item passed matches the row's current
                // place in the list, not the place it was bound at. Right after resetData it is
                // unknown until the next layout, and such a tap does nothing.
                onRecyclerViewClickListener.onRecyclerViewClick(list.get(position), position);
            }
        }
    }

    /**
     * Works in place on the list given to the constructor, so the caller's list is emptied and
     * refilled too.
     */
    public void resetData(ArrayList<Classify> classifies) {
        if (list != null && !list.isEmpty()) {
            list.clear();
            notifyDataSetChanged();
        }
        // A list that was null at construction is made here, on the first load.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(classifies);
        notifyDataSetChanged();
    }
}
