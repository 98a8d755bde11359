/*
 * Shows a list of books, each row with its name, upload date and category, and opens BookView for
 * a row when its cover or its name is tapped. Each tap goes through the counter in
 * Config.clickCount. Most taps open the book at once. Once the count reaches 3 and an interstitial
 * ad is loaded, the ad is shown instead and its close callback opens the book. The tapped row is
 * kept in posi so that callback knows which book to open, and whole-row taps are only handed to
 * the constructor's listener.
 */
package in.fenritia.fenritia.Books.Fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.fenritia.fenritia.Album;
import in.fenritia.fenritia.Books.BookView;
import in.fenritia.fenritia.CustomItemClickListener;
import in.fenritia.fenritia.R;
import in.fenritia.fenritia.app.Config;

import java.util.List;

public class BookAllPost_Adapter extends RecyclerView.Adapter<BookAllPost_Adapter.ViewHolder> {
    CustomItemClickListener listener;
    /**
     * Index of the last tapped row, written before the ad is shown and read in onAdClosed; it
     * starts at 0.
     */
    int posi=0;
    InterstitialAd mInterstitialAd;
    AlertDialog dialog;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,tv_date,tv_cat;
        ImageView image_open;
        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.country_name);
            image_open = v.findViewById(R.id.image_open);

            tv_date=v.findViewById(R.id.textdate);
            tv_cat=v.findViewById(R.id.cat);

        }
    }

    private List<Album> albumList;
    private Context mContext;

    public BookAllPost_Adapter(Context context, List<Album> albumList, CustomItemClickListener listener ) {
        this.albumList = albumList;
        this.mContext = context;
        this.listener = listener;
        // The ad is requested as soon as the adapter is built so one may be ready by the third
        // tap; until it arrives isLoaded is false and every tap opens the book directly.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad resets the counter, so the next two taps open books directly,
                // then asks for a fresh ad because a shown interstitial cannot be shown again,
                // then opens the book that was tapped.
                Config.clickCount=1;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(mContext, BookView.class);
                intent.putExtra("url", albumList.get(posi).getImage());
                intent.putExtra("name", albumList.get(posi).getName());
                mContext.startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is retried at once, with no delay and no limit on attempts.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {



            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public BookAllPost_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookall_post_raw, parent, false);
        final BookAllPost_Adapter.ViewHolder mViewHolder = new BookAllPost_Adapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole-row taps only report the holder's position at tap time to the listener;
                // they do not open the book themselves.
                listener.onItemClick(v, mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(BookAllPost_Adapter.ViewHolder holder, final int position) {
     Album album = albumList.get(position);
        // The placeholder date "0000-00-00" is shown as the word Uploaded; any other value is
        // shown as it comes.
        if(album.getUplodaDate().equals("0000-00-00")) {
            holder.tv_date.setText("Uploaded");
        }else { holder.tv_date.setText(album.getUplodaDate()); }
        holder.name.setText(album.getName());
        holder.tv_cat.setText(album.getCategory());
        holder.image_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
posi=position;
// The ad appears only when one is loaded and the counter is at least 3. Starting from 1, each tap
// that opens the book directly raises it by one, so the third tap shows a loaded ad.
if (mInterstitialAd.isLoaded()&&Config.clickCount>=3){
    Config.clickCount=1;
    mInterstitialAd.show();
                }else {
 Config.clickCount++;
  Intent intent = new Intent(mContext, BookView.class);
  intent.putExtra("url", albumList.get(position).getImage());
  intent.putExtra("name", albumList.get(position).getName());
  mContext.startActivity(intent);
                }

            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posi=position;
                // Same rule as the cover tap and the same Config.clickCount, so cover and name
                // taps add to one count: from 1, a cover tap, then a name tap, then a cover tap
                // shows the ad on the third tap if one is loaded.
                if (mInterstitialAd.isLoaded()&&Config.clickCount>=3){
                    Config.clickCount=1;
                    mInterstitialAd.show();
                }else {
                    Config.clickCount++;
                    Intent intent = new Intent(mContext, BookView.class);
                    intent.putExtra("url", albumList.get(position).getImage());
                    intent.putExtra("name", albumList.get(position).getName());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so whoever changes that list must notify the
        // adapter.
        return albumList.size();
    }



}
