/*
 * Binds a list of movie Result objects to cards inflated from R.layout.movie_card_row, showing the
 * overview, original title, poster image and formatted release date. Binding sets no click
 * handlers. A lastPosition counter plays the slide-up animation once per row as the list scrolls
 * down.
 */
package com.caldero.vipnews.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldero.vipnews.R;
import com.caldero.vipnews.model.movie.Result;
import com.caldero.vipnews.util.UtilityMethods;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {
    /**
     * Poster URLs are built as base plus this size plus the poster path, with no separator added.
     * The path must therefore begin with a slash.
     */
    private static final String BACKDROP_IMAGE_SIZE = "w780";
    private static final String POSTER_IMAGE_BASE_URL = "https://image.tmdb.org/t/p/";
    private Context context;
    /**
     * Highest position animated so far; -1 means nothing has been animated yet.
     */
    private int lastPosition = -1;
    private List<Result> results;

    public MoviesAdapter(Context context, List<Result> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public MoviesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_card_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MoviesAdapter.ViewHolder holder, int position) {
        Result result = this.results.get(position);
        holder.movieDescription.setText(result.getOverview());
        holder.tv_card_movie_title.setText(result.getOriginalTitle());
        // A poster path "/abc.jpg" yields the base URL, then "w780", then "/abc.jpg". A failed
        // load shows the breaking_news drawable.
        Glide.with(this.context).load(POSTER_IMAGE_BASE_URL + BACKDROP_IMAGE_SIZE + result.getPosterPath()).centerCrop().error(R.drawable.breaking_news).crossFade().into(holder.img_card_main);
        holder.publishedTime.setText(UtilityMethods.manipulateDateFormat(this.results.get(position).getReleaseDate()));
        // Animates only positions beyond lastPosition, so rows rebound while scrolling back up
        // stay still.
        if (position > this.lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            this.lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The font is loaded from assets once per holder created, through the adapter's Context,
         * before the constructor body applies it to the title.
         */
        AssetManager assetManager = MoviesAdapter.this.context.getApplicationContext().getAssets();
        Typeface montserrat_regular = Typeface.createFromAsset(this.assetManager, "fonts/Montserrat-Regular.ttf");
        private ImageView img_card_main;
        private ExpandableTextView movieDescription;
        private TextView publishedTime;
        private ImageView share_button;
        private TextView tv_card_movie_title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_card_movie_title = itemView.findViewById(R.id.tv_card_movie_title);
            this.tv_card_movie_title.setTypeface(this.montserrat_regular);
            this.publishedTime = itemView.findViewById(R.id.movie_published_time);
            this.img_card_main = itemView.findViewById(R.id.img_movie_card_main);
            this.share_button = itemView.findViewById(R.id.movie_share_button);
            this.movieDescription = itemView.findViewById(R.id.expand_movie_text_view);
        }
    }
}
