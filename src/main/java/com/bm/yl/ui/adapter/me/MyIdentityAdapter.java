/*
 * Lists Adv entries in a RecyclerView, each row showing only the cdkeyIdEntity field as text; the
 * list can be appended to or emptied in place.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.model.Adv;

import java.util.ArrayList;

public class MyIdentityAdapter extends RecyclerView.Adapter<MyIdentityAdapter.IdentityHolder> {

    private Context context;
    private ArrayList<Adv> advList;

    public MyIdentityAdapter(Context context, ArrayList<Adv> advList) {
        this.context = context;
        this.advList = advList;

    }

    @Override
    public IdentityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_identity_item, parent, false);
        return new IdentityHolder(view);
    }

    @Override
    public void onBindViewHolder(IdentityHolder holder, final int position) {
        final Adv adv = advList.get(position);
        // Concatenating with an empty string turns any field type into text, and a null field
        // becomes "null".
        holder.tv_title.setText(adv.cdkeyIdEntity + "");
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows, but addDatas needs the list passed to the constructor to
        // be non-null.
        return (advList == null || advList.isEmpty()) ? 0 : advList.size();
    }

    public class IdentityHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        public IdentityHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public void addDatas(ArrayList<Adv> datas) {
        // Null or empty batches are ignored, with no refresh.
        if (datas != null && !datas.isEmpty()) {
            advList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        if (advList != null && !advList.isEmpty()) {
            advList.clear();
        }
        // Refreshes even when there was nothing to clear, so callers always get a redraw.
        notifyDataSetChanged();
    }
}
