/*
 * Binds a list of ArticleStructure news items to RecyclerView cards inflated from
 * R.layout.card_row. Each bind fills in the title, description, image and formatted date, then
 * sets three click handlers: the card and its title both open JsoupActivity with the article's
 * fields as Intent extras, and the share button sends the title and URL through a system chooser.
 * The adapter keeps the List and Context given to its constructor and reads the list by position
 * both at bind time and again when a click happens. A single lastPosition counter makes the
 * slide-up animation play once per row as the list scrolls down.
 */
package com.caldero.vipnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caldero.vipnews.R;
import com.caldero.vipnews.model.ArticleStructure;
import com.caldero.vipnews.ui.JsoupActivity;
import com.caldero.vipnews.util.UtilityMethods;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private List<ArticleStructure> articles;
    private Context mContext;
    /**
     * Highest position that has been animated so far; starting at -1 means the first bound row,
     * position 0, always animates.
     */
    private int lastPosition = -1;

    public DataAdapter(Context context, List<ArticleStructure> articles) {
        this.mContext = context;
        this.articles = articles;
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final DataAdapter.ViewHolder holder, final int position) {
        ArticleStructure article = this.articles.get(position);
        holder.newsDescription.setText(article.getDescription());
        holder.tv_card_main_title.setText(article.getTitle());
        // Glide shows a thumbnail at 10% of full size first, center-crops the image, falls back to
        // the breaking_news drawable when the URL fails to load, and cross-fades once the full
        // image arrives.
        Glide.with(this.mContext).load(article.getUrlToImage()).thumbnail(0.1f).centerCrop().error(R.drawable.breaking_news).crossFade().into(holder.img_card_main);
        // The raw publishedAt string is passed through UtilityMethods.manipulateDateFormat before
        // display.
        holder.publishedTime.setText(UtilityMethods.manipulateDateFormat(this.articles.get(position).getPublishedAt()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article is looked up again from the list by the captured position when the
                // click happens, not taken from the bind-time article variable.
                String sourceName = DataAdapter.this.articles.get(position).getSource().getName();
                String article_url = DataAdapter.this.articles.get(position).getUrl();
                String article_title = DataAdapter.this.articles.get(position).getTitle();
                String article_headline = DataAdapter.this.articles.get(position).getDescription();
                String article_date = DataAdapter.this.articles.get(position).getPublishedAt();
                String url_image = DataAdapter.this.articles.get(position).getUrlToImage();
                Intent intent = new Intent(DataAdapter.this.mContext, JsoupActivity.class);
                // The article URL is stored twice, under both "url" and "key_URL".
                intent.putExtra("url", article_url);
                intent.putExtra("source", sourceName);
                intent.putExtra("key_HeadLine", article_title);
                intent.putExtra("key_description", article_headline);
                intent.putExtra("key_date", article_date);
                intent.putExtra("key_imgURL", url_image);
                intent.putExtra("key_URL", article_url);
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity from a non-Activity
                // context throws without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DataAdapter.this.mContext.startActivity(intent);
            }
        });
        // The title view gets its own listener that builds the same JsoupActivity Intent as the
        // card click, with the same extras and the NEW_TASK flag.
        holder.tv_card_main_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceName = DataAdapter.this.articles.get(position).getSource().getName();
                String article_url = DataAdapter.this.articles.get(position).getUrl();
                String article_title = DataAdapter.this.articles.get(position).getTitle();
                String article_headline = DataAdapter.this.articles.get(position).getDescription();
                String article_date = DataAdapter.this.articles.get(position).getPublishedAt();
                String url_image = DataAdapter.this.articles.get(position).getUrlToImage();
                Intent intent = new Intent(DataAdapter.this.mContext, JsoupActivity.class);
                intent.putExtra("url", article_url);
                intent.putExtra("source", sourceName);
                intent.putExtra("key_HeadLine", article_title);
                intent.putExtra("key_description", article_headline);
                intent.putExtra("key_date", article_date);
                intent.putExtra("key_imgURL", url_image);
                intent.putExtra("key_URL", article_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DataAdapter.this.mContext.startActivity(intent);
            }
        });
        holder.share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "News");
                    // The shared text is a leading newline, the title, a blank line, the URL, then
                    // two newlines; a title "A" and URL "u" give a newline, "A", a blank line, "u"
                    // and two newlines.
                    String shareBody = "\n" + DataAdapter.this.articles.get(position).getTitle() + "\n\n" + DataAdapter.this.articles.get(position).getUrl() + "\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    DataAdapter.this.mContext.startActivity(Intent.createChooser(share, "choose one"));
                } catch (AndroidRuntimeException exception) {
                    exception.printStackTrace();
                    Toast.makeText(DataAdapter.this.mContext, DataAdapter.this.mContext.getResources().getString(R.string.not_share), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Only rows further down than any row already animated get the animation. Example: after
        // positions 0 to 5 are bound, lastPosition is 5; rebinding 3 while scrolling up plays
        // nothing, while binding 6 plays it and sets lastPosition to 6.
        if (position > this.lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            this.lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder loads the Montserrat font from assets through the adapter's Context. These
         * field initializers run after super(itemView) and before the rest of the constructor
         * body, so the typeface already exists when it is applied to the title.
         */
        AssetManager assetManager = DataAdapter.this.mContext.getApplicationContext().getAssets();
        Typeface montserrat_regular = Typeface.createFromAsset(this.assetManager, "fonts/Montserrat-Regular.ttf");
        private ImageView img_card_main;
        private ExpandableTextView newsDescription;
        private TextView publishedTime;
        private ImageView share_button;
        private TextView tv_card_main_title;

        /**
         * Looks up each card view by ID in card_row. The title view must be present in that
         * layout, because setTypeface is called on it straight away.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_card_main_title = itemView.findViewById(R.id.tv_card_main_title);
            this.tv_card_main_title.setTypeface(this.montserrat_regular);
            this.publishedTime = itemView.findViewById(R.id.published_time);
            this.img_card_main = itemView.findViewById(R.id.img_card_main);
            this.share_button = itemView.findViewById(R.id.share_button);
            this.newsDescription = itemView.findViewById(R.id.expand_text_view);
        }
    }
}
