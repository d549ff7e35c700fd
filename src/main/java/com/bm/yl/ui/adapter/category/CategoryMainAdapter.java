/*
 * Lists category names as text rows and reports taps to an OnRecyclerViewClickListener with the
 * tapped Category and its position. The adapter keeps the list object passed to its constructor,
 * and resetData replaces that list's contents in place before redrawing.
 */
package com.bm.yl.ui.adapter.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.model.Category;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;

import java.util.ArrayList;

public class CategoryMainAdapter extends RecyclerView.Adapter<CategoryMainAdapter.ClassifyDetailHolder> {

	private Context context;
	private ArrayList<Category> list;

	/**
	 * May stay null; taps are then ignored.
	 */
	private OnRecyclerViewClickListener onRecyclerViewClickListener;

	public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
		this.onRecyclerViewClickListener = onRecyclerViewClickListener;
	}

	public CategoryMainAdapter(Context context, ArrayList<Category> list) {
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
		holder.tvTitle.setText(list.get(position).getGcName());
	}

	@Override
	public int getItemCount() {
		return list == null || list.isEmpty() ? 0 : list.size();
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
			if (onRecyclerViewClickListener != null) {
				onRecyclerViewClickListener.onRecyclerViewClick(list.get(getAdapterPosition()), getAdapterPosition());
			}
		}
	}

	/**
	 * Clears and refills the constructor's list object, so the caller's list changes as well; list
	 * and classifies must both be non-null. The first notify runs only when there was something to
	 * clear.
	 */
	public void resetData(ArrayList<Category> classifies) {
		if (list != null && !list.isEmpty()) {
			list.clear();
			notifyDataSetChanged();
		}
		list.addAll(classifies);
		notifyDataSetChanged();
	}
}
