/*
 * Binds a list of articles to a RecyclerView, one row per article, and renders each article's
 * content from HTML into a TextView.
 */
package com.bm.yl.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.model.Article;

import java.util.ArrayList;

/**
 * 头条列表：每行显示一条头条的内容
 */
public class HeadAdapter extends RecyclerView.Adapter<HeadAdapter.HeadHolder> {
    private Context context;
    /**
     * Held by reference, not copied. It must be non-null, because getItemCount calls size on it.
     */
    private ArrayList<Article> articles;

    public HeadAdapter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.head_item, parent, false);
        return new HeadHolder(view);
    }

    @Override
    public void onBindViewHolder(HeadHolder holder, int position) {
        // The content is HTML, shown as styled text.
        holder.tvContent.setText(Html.fromHtml("" + articles.get(position).getArticleContent()));
    }

    @Override
    public int getItemCount() {
        // Changes to the caller's list show only after the caller notifies the adapter.
        return articles.size();
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public HeadHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
