/*
 * Binds every item of the news-live list as a post row with a title and a Glide-loaded image;
 * there is one view type and no load-more trigger. Each PostHolder keeps the model it last bound,
 * and a tap sends that model's fields to NewsNeralaiPage_Activity as extras. The list belongs to
 * the caller, which changes it and then calls notifyDataChanged.
 */
package com.zendadex.tamilnewspaper.newsneralai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendadex.tamilnewspaper.R;

import java.util.List;

/**
 * The news-live grid: a tap opens the post in NewsNeralaiPage_Activity.
 */
public class NewsNeralai_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<NewsNeralai_Model> latestlist;

    Context context;

    boolean isMoreDataAvailable = true;

    /**
     * context must be an Activity, because the click handler casts it to set the transition.
     */
    public NewsNeralai_ListAdapter(Context context, List<NewsNeralai_Model> postList) {
        this.context = context;
        this.latestlist = postList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.row_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PostHolder) holder).bindData(latestlist.get(position));
    }

    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public class PostHolder extends RecyclerView.ViewHolder {

        ImageView post_thumbnail;
        TextView news_title;

        /**
         * The last bound model, replaced by each bindData so a reused holder opens the row it now
         * shows.
         */
        NewsNeralai_Model data;

        public PostHolder(View itemView) {
            super(itemView);

            post_thumbnail = itemView.findViewById(R.id.post_thumbnail);
            news_title = itemView.findViewById(R.id.news_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Eight string extras, one for each model field, under VIDEO_ and POST_ keys
                    // rather than the NEWS_ keys of the category rows.
                    context.startActivity(new Intent(context, NewsNeralaiPage_Activity.class)
                            .putExtra("VIDEO_ID", data.video_id)
                            .putExtra("VIDEO_TITLE", data.video_title)
                            .putExtra("VIDEO_IMG", data.video_img)
                            .putExtra("POST_FULLURL", data.post_fullurl)
                            .putExtra("POST_TYPE", data.post_type)
                            .putExtra("POST_DATE", data.post_date)
                            .putExtra("POST_USERNAME", data.post_username)
                            .putExtra("POST_SOURCE", data.post_source));
                    ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
        }

        void bindData(NewsNeralai_Model data) {
            this.data = data;
            news_title.setText(data.video_title);
            // Unlike the category rows, every row loads its image, with no text fallback.
            Glide.with(context).load(data.video_img).into(post_thumbnail);
        }
    }
}
