/*
 * Draws an author's feed rows as either a post card or a progress row, chosen by each model's type
 * string. A post card shows the title, the date in a relative-time view, the source name, and a
 * play overlay for videos. It also shows either an image loaded with Glide or, when the image URL
 * contains "noimage", the title as text. Tapping a card opens VView_Activity for videos and
 * MoreDetails_Activity for other posts, passing the bound fields as intent extras. Binding the
 * last row calls the load-more listener once until notifyDataChanged clears isLoading, and not at
 * all while isMoreDataAvailable is false.
 */
package com.zendadex.tamilnewspaper.ownerpost;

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
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.zendadex.tamilnewspaper.MoreDetails_Activity;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.VView_Activity;

import java.util.List;

public class OwnerPost_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<OwnerPost_Model> latestlist;


    Context context;

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder inflates row_post for TYPE_NEWS
     * and row_progress for any other value.
     */
    public final int TYPE_NEWS = 0, TYPE_LOAD = 1;

    /**
     * isLoading blocks repeat page requests until notifyDataChanged runs; isMoreDataAvailable is
     * set false once the server returns an empty page.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public OwnerPost_ListAdapter(Context context, List<OwnerPost_Model> newsList) {
        this.context = context;
        this.latestlist = newsList;
    }





    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on a row that leaves the screen, so the recycled view
        // doesn't carry it into its next bind.
        holder.itemView.clearAnimation();

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == TYPE_NEWS) {
            return new NewsHolder(layoutInflater.inflate(R.layout.row_post, parent, false));
        }
        return new LoadHolder(layoutInflater.inflate(R.layout.row_progress, parent, false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 20 rows, binding position 19 calls the listener and sets isLoading. The placeholder
        // row later bound at position 20 also passes the position test, but isLoading is still
        // true, so no second request starts.
        if (
                        position >= getItemCount() - 1 &&
                        isMoreDataAvailable && !isLoading && loadMoreListener != null)
        {
            isLoading = true;
            loadMoreListener.onLoadMore();

        }
        // The progress row needs no data, so TYPE_LOAD binds nothing.
        switch (getItemViewType(position)) {
            case TYPE_NEWS:
                ((NewsHolder) holder).bindData(latestlist.get(position));
                break;
            case TYPE_LOAD:

                break;
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Only the exact type "news" counts as a post; every other value, including the "load"
        // placeholder, becomes a progress row. type must be non-null for this call.
        if (latestlist.get(position).type.equals("news")) {
            return TYPE_NEWS;
        } else
            return TYPE_LOAD;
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
        // Clearing isLoading here lets the next bind of the last row request more data.
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;

    /**
     * Until this is called, the bind check skips the load-more hook.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }





    public class NewsHolder extends RecyclerView.ViewHolder {

        ImageView post_thumbnail,playoverlay;
        TextView news_title,textimage,news_username;
        RelativeTimeTextView news_date;

        /**
         * Values of the item last bound to this holder; the click handler reads them when tapped,
         * so recycling is covered by bindData overwriting them.
         */
        String NEWS_ID,NEWS_TITLE,NEWS_IMG,NEWS_DATE,NEWS_USERNAME,NEWS_TYPE,NEWS_FULLURL,NEWS_SOURCE;





        public NewsHolder(View itemView) {
            super(itemView);

            post_thumbnail = itemView.findViewById(R.id.post_thumbnail);
            news_title = itemView.findViewById(R.id.news_title);
            news_date = itemView.findViewById(R.id.news_date);
            news_username = itemView.findViewById(R.id.news_username);
            textimage = itemView.findViewById(R.id.textimage);
            playoverlay = itemView.findViewById(R.id.playoverlay);







            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Video posts also send the full URL, source and type as extras; other posts
                    // send only id, title, image, date and username. The cast to Activity needs
                    // the adapter to be built with an Activity context, as OwnerPost_Activity
                    // does.
                    if(NEWS_TYPE.equals("video"))
                    {
                        context.startActivity(new Intent(context, VView_Activity.class)
                                .putExtra("NEWS_ID",NEWS_ID)
                                .putExtra("NEWS_TITLE",NEWS_TITLE)
                                .putExtra("NEWS_IMG",NEWS_IMG)
                                .putExtra("NEWS_FULLURL",NEWS_FULLURL)
                                .putExtra("NEWS_SOURCE",NEWS_SOURCE)
                                .putExtra("NEWS_TYPE",NEWS_TYPE)
                                .putExtra("NEWS_DATE",NEWS_DATE)
                                .putExtra("NEWS_USERNAME",NEWS_USERNAME));
                        ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                    else
                    {
                        context.startActivity(new Intent(context, MoreDetails_Activity.class)
                                .putExtra("NEWS_ID",NEWS_ID)
                                .putExtra("NEWS_TITLE",NEWS_TITLE)
                                .putExtra("NEWS_IMG",NEWS_IMG)
                                .putExtra("NEWS_DATE",NEWS_DATE)
                                .putExtra("NEWS_USERNAME",NEWS_USERNAME));
                        ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                    }



                }
            });
        }

        void bindData(OwnerPost_Model data) {

            NEWS_ID=data.news_id;
            NEWS_TITLE=data.news_title;
            NEWS_IMG=data.news_img;
            NEWS_DATE=data.news_date;
            NEWS_USERNAME=data.news_username;
            NEWS_TYPE=data.news_type;
            NEWS_FULLURL=data.news_fullurl;
            NEWS_SOURCE=data.news_source;


            news_title.setText(NEWS_TITLE);
            news_date.setText(NEWS_DATE);
            // The username view shows the source field, not news_username.
            news_username.setText(NEWS_SOURCE);

            // Both branches set visibility, so a recycled row never keeps the overlay from an
            // earlier video.
            if(NEWS_TYPE.equals("video"))
            {
                playoverlay.setVisibility(View.VISIBLE);
            }
            else
            {
                playoverlay.setVisibility(View.GONE);
            }

            // Image URLs containing "noimage" show the title as text; no Glide load is started in
            // that branch.
            if(NEWS_IMG.contains("noimage"))
            {
                textimage.setVisibility(View.VISIBLE);
                textimage.setText(NEWS_TITLE);
            }
            else
            {
                // Hides the text image so a recycled row that showed text switches back to the
                // picture.
                textimage.setVisibility(View.GONE);
                Glide.with(context).load(NEWS_IMG).into(post_thumbnail);
            }
        }
    }
}
