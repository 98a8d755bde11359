/*
 * Shows images as rows with a thumbnail, an upload date and a category, loading the thumbnail from
 * its URL with Glide, and opens ViewImage when a thumbnail is tapped. Thumbnail taps use
 * Config.clickCount, the same counter the book list uses. Most taps open the image at once. When
 * the count is at least 3 and an interstitial is loaded, the ad is shown and its close callback
 * opens the image at posi. Whole-row taps are only passed to the constructor's listener.
 */
package in.fenritia.fenritia.Images;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.fenritia.fenritia.Album;
import in.fenritia.fenritia.CustomItemClickListener;
import in.fenritia.fenritia.R;
import in.fenritia.fenritia.app.Config;

import java.util.List;

public class ImageAllPost_Adapter extends RecyclerView.Adapter<ImageAllPost_Adapter.ViewHolder> {
    CustomItemClickListener listener;
   /**
    * Index of the last tapped thumbnail, set before the ad is shown so onAdClosed opens that item;
    * it defaults to 0.
    */
   int posi;
    InterstitialAd mInterstitialAd;
    AlertDialog dialog;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_date,tv_cat;
        public ImageView imageView;
        ViewHolder(View v) {
            super(v);
            tv_date=v.findViewById(R.id.textdate);
            tv_cat=v.findViewById(R.id.cat);
            imageView=v.findViewById(R.id.thumbnail);
        }
    }

    private List<Album> albumList;
    private Context mContext;

    public ImageAllPost_Adapter(Context context, List<Album> albumList, CustomItemClickListener listener ) {
        this.albumList = albumList;
        this.mContext = context;
        this.listener = listener;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Resets the counter, asks for a new ad to replace the one just used, and opens
                // ViewImage for the item at posi with its image and id.
                Config.clickCount=1;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(mContext, ViewImage.class);
                intent.putExtra("img", albumList.get(posi).getImage());
                intent.putExtra("id", albumList.get(posi).getId());
                mContext.startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failed loads are retried immediately, with no back-off.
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
    public ImageAllPost_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imageall_post_raw, parent, false);
        final ImageAllPost_Adapter.ViewHolder mViewHolder = new ImageAllPost_Adapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(ImageAllPost_Adapter.ViewHolder holder, final int position) {
        Album album = albumList.get(position);

        // The placeholder date "0000-00-00" is shown as the word Uploaded.
        if(album.getUplodaDate().equals("0000-00-00")) {
            holder.tv_date.setText("Uploaded");
        }else { holder.tv_date.setText(album.getUplodaDate()); }

        // Glide loads the URL asynchronously into the thumbnail; when a row is recycled, a new
        // load into the same view replaces the earlier one.
        Glide.with(mContext).load(album.getImage()).into(holder.imageView);

holder.imageView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        posi=position;
        // The ad shows only when loaded and the counter is at least 3. Otherwise the image opens
        // directly and the tap is counted, so from 1 the third tap shows the ad.
        if (mInterstitialAd.isLoaded()&&Config.clickCount>=3){
            Config.clickCount=1;
            mInterstitialAd.show();
        }else {
            // On the direct path the tap is counted, and ViewImage receives the image URL as img
            // and the category as name.
            Config.clickCount++;
            Intent intent = new Intent(mContext, ViewImage.class);
            intent.putExtra("img", albumList.get(position).getImage());
            intent.putExtra("name", albumList.get(position).getCategory());
            mContext.startActivity(intent);
        }

    }
});
holder.tv_cat.setText(album.getCategory());
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }



}
