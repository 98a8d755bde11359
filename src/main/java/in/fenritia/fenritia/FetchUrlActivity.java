/*
 * Runs a screen opened by a link whose query gives a video title and id, shows the title and
 * thumbnail, and offers play, share and download. Download checks storage permission, shows a
 * blocking progress dialog and extracts the video's files from its watch URL. The extractor's
 * callback fills a list of video and audio formats in a dialog, and a tap on one queues it with
 * DownloadManager. Each queued id goes into a shared list that a completion receiver drains,
 * notifying when it empties. Rewarded, interstitial and banner ads load alongside, with one flag
 * letting only the first full-screen ad show.
 */
package in.fenritia.fenritia;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.huber.youtubeExtractor.YouTubeUriExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FetchUrlActivity extends AppCompatActivity  {
    String title;
    String vlink;
    CardView ShareCard;
    CardView PlayCard;
    CardView downloadCard;
    TextView textView;
    ImageView imageView;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    Bundle extras;
    private DownloadManager downloadManager;
    /**
     * Id returned by the latest enqueue; each one is also appended to list.
     */
    private long refid;
    /**
     * Ids of downloads queued from this screen and not yet reported complete, filled by the item
     * tap in showalertdialog and drained by onComplete.
     */
    ArrayList<Long> list = new ArrayList<>();
    private Uri Download_Uri;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by the rewarded and interstitial listeners: 0 until one of them shows or closes, then
     * 1, so whichever ad loads first is the only one shown.
     */
    int loaded=0;
    AlertDialog alertDialog;
    String urlval;
    String linkname;
    String formatetype;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Formats offered in the dialog; cleared and refilled on each extraction, and read by position
     * when an item is tapped, so it must stay in the order the adapter shows.
     */
    public final ArrayList<ListItemModel> videoItemList = new ArrayList<>();
    private static CustomAdapter adapter;
    ProgressDialog progressDialog;
    String videoTitle1;
    String EncodedTitle;
    String EncodedLink;
    String name;
    AdView mAdView1,mAdView;
    /**
     * Keeps the id from the link after vlink is reassigned by the extractor callback, so play,
     * share and download keep using the original id.
     */
    String natvideolink;
    // Shows a notification once every queued download has finished
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // DownloadManager broadcasts completion for every download, including ones this screen
            // did not enqueue. Those ids are not in the list, so they neither change it nor notify.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN",""+downloadId);
            // downloadId is a long, so this resolves to remove(Object) and removes by value, not
            // by index. With ids 5 and 7 queued, completion of 5 leaves [7] and stays quiet, and
            // completion of 7 empties the list and notifies.
            if (list.remove(downloadId) && list.isEmpty())
            {
                Log.e("INSIDE",""+downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FetchUrlActivity.this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Islamic Tube")
                        .setContentText("All Download completed");
                NotificationManager mNotifyManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // A fixed notification id means a later batch replaces this notification instead
                // of adding another.
                mNotifyManager.notify(455, mBuilder.build());
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_url);
        Intent intent  =  getIntent();
        String action  =  intent.getAction();
        Uri data = intent.getData();
        // The screen expects a data URI; title and vlink are read from its query string below, and
        // either may be absent.
        Log.e("Fetch",data.toString());
        Log.e("action",action);
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        // Registered here and unregistered in onDestroy, so completions are only heard while this
        // activity exists.
        registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        title  =  data.getQueryParameter("title");
        vlink  =  data.getQueryParameter("vlink");
        natvideolink = vlink;
        downloadCard = findViewById(R.id.downloadCard);
        PlayCard = findViewById(R.id.playCard);
        ShareCard = findViewById(R.id.shareCard);
        Log.e("title", String.valueOf(title));
        imageView = findViewById(R.id.shw_img_full);
        textView = findViewById(R.id.shw_song_title);
        if (title != null) {
            textView.setText(title);
        }
        if (vlink != null) {
            // Thumbnail URL is built from the id alone, for example id "abc" loads
            // img.youtube.com/vi/abc/hqdefault.jpg.
            Glide.with(this).load("https://img.youtube.com/vi/" + vlink + "/hqdefault.jpg").into(imageView);
        }
        downloadCard = findViewById(R.id.downloadCard);
        downloadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download only proceeds when Utility.checkPermission reports true; otherwise the
                // user just sees a toast.
                boolean result = Utility.checkPermission(FetchUrlActivity.this);
                if (result) {
                    // Non-cancelable, so it stays up until extraction calls back.
                    progressDialog = new ProgressDialog(FetchUrlActivity.this);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The extractor is given the mobile watch URL for the id from the link, and
                    // the dialog it opens is built in its callback.
                    showalertdialog("https://m.youtube.com/watch?v=" + natvideolink);
                }
                else {
                    Toast.makeText(FetchUrlActivity.this,"Please Give Permission To save video",Toast.LENGTH_LONG).show();
                }
            }
        });
        PlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(FetchUrlActivity.this,PlayVideoActivity.class);
                // The player receives the id from the link under the extra key "natid".
                in.putExtra("natid",natvideolink);
                startActivity(in);
            }
        });
        ShareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // name keeps the raw title for the message body. The title and the id are
                    // URL-encoded only for use as query parameters, so title stays raw for the
                    // next tap. UTF-8 is always supported, so the catch is not reached in practice.
                    // A link without title or vlink shares them empty.
                    name = title == null ? "" : title;
                    EncodedTitle = URLEncoder.encode(name, "utf-8");
                    EncodedLink = URLEncoder.encode(natvideolink == null ? "" : natvideolink, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Message is the raw title, then a link back with the encoded title and id as
                // query parameters, then a site link.
                String shareBody=name+"\n\nhttp://www.videoshare.example/livelink/bayan/checkmobile?title="+EncodedTitle+"&vlink="+EncodedLink+"\n\n For More Islamic Video \n\n http://videoshare.example";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The start uses the view's context, which may not be an activity, so the intent
                // asks for a new task.
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share to");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                try {
                    view.getContext().startActivity(Intent.createChooser(sharingIntent, "Share to"));
                } catch (ActivityNotFoundException ex) {
                    // Shown when no app can handle the share intent; its OK button only closes the
                    // dialog.
                    new AlertDialog.Builder(FetchUrlActivity.this)
                            .setMessage("Share failed")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // dismiss
                                }
                            })
                            .create()
                            .show();
                }

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Play Video");
        // The rewarded ad shows itself as soon as it loads if the interstitial has not already
        // shown.
        mRewardedVideoAd  =  MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if(loaded==0)
                {
                    loaded=1;
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Closing or completing the rewarded ad also sets the flag, so the interstitial
                // will not show afterwards.
                loaded=1;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                loaded=1;
            }
        });
        loadRewardedVideoAd();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");


        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Same guard as the rewarded listener: the interstitial shows only if no
                // full-screen ad has shown yet.
                if(loaded==0)
                {
                    loaded=1;
                    mInterstitialAd.show();
                }
            }
            @Override
            public void onAdClosed() {
                loaded=1;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load immediately requests another, so it keeps retrying while the
                // screen is alive.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Each banner is made visible only once it has an ad.
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed banner load starts a new request straight away, as does the second
                // banner below.
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });

        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView1.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(onComplete);
    }

    /**
     * Starts an asynchronous extraction of the given watch URL; the format dialog is created and
     * shown only in its callback, which also dismisses the progress dialog shown by the download
     * card.
     */
    public void showalertdialog(String naturlvideo) {
        YouTubeUriExtractor  youTubeUriExtractor = new YouTubeUriExtractor(this) {
            @Override
            public void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                // Kept for building download file names when an item is tapped.
                videoTitle1=videoTitle;
                // vlink now holds the id the extractor reports; natvideolink is left as it was.
                vlink=videoId;
                // Dismissed on every outcome; with no files the screen just stays as it was.
                progressDialog.dismiss();
                if (ytFiles != null) {
                    videoItemList.clear();
                    // Each key is an itag identifying one format; files are read through it rather
                    // than by index.
                    for (int j = 0; j < ytFiles.size(); j++) {
                        int itag = ytFiles.keyAt(j);
                        ListItemModel model=new ListItemModel();
                        // ytFile represents one file with its URL and meta data
                        if(ytFiles.get(itag).getFormat().getHeight() != -1 && ytFiles.get(itag).getFormat().getAudioBitrate() != -1){
                            model.setVideoQlty(String.valueOf(ytFiles.get(itag).getFormat().getHeight()));
                            model.setVideoFormate(ytFiles.get(itag).getFormat().getExt());
                            model.setVideoUrl(ytFiles.get(itag).getUrl());
                            videoItemList.add(model);
                        }
                        else if(ytFiles.get(itag).getFormat().getHeight() == -1 && ytFiles.get(itag).getFormat().getAudioBitrate() != -1)
                        {
                            model.setVideoQlty("Audio ("+String.valueOf(ytFiles.get(itag).getFormat().getAudioBitrate())+" kbpas)");
                            model.setVideoFormate(ytFiles.get(itag).getFormat().getExt());
                            model.setVideoUrl(ytFiles.get(itag).getUrl());
                            videoItemList.add(model);
                        }
                    }
                        AlertDialog.Builder builder = new AlertDialog.Builder(FetchUrlActivity.this,R.style.DialogTheme);
                        LayoutInflater inflater = getLayoutInflater();
                        View convertView = inflater.inflate(R.layout.customdialogwithlist_layout, null);
                        builder.setView(convertView);
                        ListView listView = convertView.findViewById(R.id.listview);
                        // The adapter is a static field, replaced on every extraction.
                        adapter = new CustomAdapter(videoItemList, getApplicationContext());
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                urlval = videoItemList.get(position).getVideoUrl();
                                // For example, title "Talk", quality "720" and format "mp4" give
                                // "Talk-720.mp4". The saved file takes this name with each character
                                // that a file name can't hold, such as "/", replaced by "_".
                                linkname = videoTitle1 + "-" + videoItemList.get(position).getVideoQlty() + "." + videoItemList.get(position).getVideoFormate();
                                formatetype = videoItemList.get(position).getVideoFormate();
                                Download_Uri = Uri.parse(urlval);
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                // Downloads may use Wi-Fi or mobile data, but not while roaming.
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                                        DownloadManager.Request.NETWORK_MOBILE);
                                request.setAllowedOverRoaming(false);
                                request.setTitle(linkname);
                                request.setDescription(linkname);
                                request.setVisibleInDownloadsUi(true);
                                // Files land in an "Islamic Tube" folder under the public
                                // Downloads directory, with characters a file name can't hold
                                // swapped for "_".
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Islamic Tube/" + "/" + linkname.replaceAll("[\\\\/:*?\"<>|]", "_"));
                                // The id from enqueue is recorded so onComplete can count this
                                // download.
                                refid = downloadManager.enqueue(request);
                                list.add(refid);
                                // Closes the dialog after one pick, so each extraction queues at
                                // most one file.
                                alertDialog.dismiss();

                            }
                        });
                    alertDialog = builder.create();
                    Window window = alertDialog.getWindow();
                    // Dialog spans the screen width and fits its height to the list.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                    alertDialog.show();
                }
            }
        };
        // Returns at once; onUrisAvailable runs later with the extraction result.
        youTubeUriExtractor.execute(naturlvideo);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The up button closes this screen, returning to whatever opened it.
        finish();
        return true;
    }
    @Override
    public void onPause(){
        // Forwards the lifecycle to the rewarded ad so it pauses with the activity and resumes in
        // onResume.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }
}
