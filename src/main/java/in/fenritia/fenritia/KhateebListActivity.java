/*
 * Fetches a JSON array of speakers from a server and lists them in a RecyclerView, with a made-up
 * "All Khatib Bayan" entry first and any entry named "Other" moved to the end. Tapping a row opens
 * a category dialog, and the choice opens BayanListActivity with the extras "name", "m_id" and
 * "b_id". A selection counter in Config decides when an interstitial or rewarded video ad is shown
 * first. When an ad is shown, the chosen row and option are saved in the fields posi and val. The
 * ad's close callback then uses them to open the list.
 */
package in.fenritia.fenritia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import in.fenritia.fenritia.Books.Fragments.BooksAdapterMainHome;
import in.fenritia.fenritia.app.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhateebListActivity extends AppCompatActivity {
    private List<Album> albumList;
    private RecyclerView recyclerView;
    private BooksAdapterMainHome adapter;
    ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the id and name of the "Other" entry while the list is parsed; idval stays empty when
     * no such entry arrives.
     */
    String idval = "", nameval;
    static int checkcount = 3;
    /**
     * Index of the chosen dialog option (0 Short, 1 Full, 2 All, 3 Cancel), saved so that an ad's
     * close callback can finish the navigation after the dialog is gone.
     */
    int val = 0;
    AlertDialog alert;
    int clickcount = 3;
    int posit=-1;
    /**
     * Row position saved together with val for the same reason.
     */
    int  posi;


    Bundle extras;
    AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khateeb_list);

        // The rewarded video ad comes from the SDK, so its pause, resume and destroy calls are
        // passed on in the lifecycle methods below.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads the next video so one is ready at the next threshold, then opens the list
                // for the saved row. This runs on close whether or not onRewarded fired.
                loadRewardedVideoAd();
                Intent intent = new Intent(KhateebListActivity.this, BayanListActivity.class);
                // Row 0 is the made-up "All Khatib Bayan" entry, so its name is passed as is. Any
                // other row, for example "Ahmed", becomes "Ahmed's Bayans".
                if (posi == 0) {
                    intent.putExtra("name", albumList.get(posi).getName());
                } else {
                    intent.putExtra("name", albumList.get(posi).getName() + "'s Bayans");
                }
                // The dialog index maps to b_id as index + 1: 0 gives "1", 1 gives "2", 2 gives
                // "3". Index 3 (Cancel) starts nothing.
                if (val == 0) {
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    intent.putExtra("b_id", "1");
                    startActivity(intent);
                } else if (val == 1) {
                    intent.putExtra("b_id", "2");
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    startActivity(intent);
                } else if (val == 2) {
                    intent.putExtra("b_id", "3");
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // Starts loading the first rewarded video so it can already be loaded when the counter
        // reaches three.
        loadRewardedVideoAd();
        extras = new Bundle();
        // Passed to the AdMob adapter to limit the banner to general-audience content.
        extras.putString("max_ad_content_rating", "G");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Asks for a new banner at once after any failure, with the same content-rating
                // extras.
                mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }
        });

        albumList = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so each outcome of loadMore has to dismiss it.
        progressDialog.show();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loads the interstitial early, because the dialog handler only shows it when isLoaded()
        // is already true.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Loads a new interstitial for the next threshold, then goes through the same
                // navigation as the rewarded-video close callback.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(KhateebListActivity.this, BayanListActivity.class);
                if (posi == 0) {
                    intent.putExtra("name", albumList.get(posi).getName());
                } else {
                    intent.putExtra("name", albumList.get(posi).getName() + "'s Bayans");
                }
                if (val == 0) {
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    intent.putExtra("b_id", "1");
                    startActivity(intent);
                } else if (val == 1) {
                    intent.putExtra("b_id", "2");
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    startActivity(intent);
                } else if (val == 2) {
                    intent.putExtra("b_id", "3");
                    intent.putExtra("m_id", albumList.get(posi).getId());
                    startActivity(intent);
                }
            }
        });

        recyclerView = findViewById(R.id.loadmore_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new BooksAdapterMainHome(KhateebListActivity.this, albumList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The array index is the val given to onClick, so "Cancel" is index 3.
                final CharSequence[] items = {"Short Bayan", "Full Bayan", "All Bayan","Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(KhateebListActivity.this);
                builder.setTitle("Select Category!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int val) {

                        // every third selection shows an ad before opening the list
                        Config.choiceCount++;
                        // Every pick, Cancel included, raises the shared counter. It goes back to
                        // 0 only when an ad is actually shown.
                        posi = position;
                        KhateebListActivity.this.val = val;
                        // The interstitial is tried before the rewarded video. Picking Cancel at
                        // or above the threshold only closes the dialog and keeps the count, so
                        // the next real pick shows the ad.
                        if (mInterstitialAd.isLoaded() && Config.choiceCount >= 3) {
                            if (val== 3) {
                                dialog.dismiss();
                            }else {
                                Config.choiceCount=0;
                                mInterstitialAd.show();
                            }

                        } else if (mRewardedVideoAd.isLoaded() && Config.choiceCount >= 3) {

                            if (val== 3) {
                                dialog.dismiss();
                            }else {
                                Config.choiceCount=0;
                                mRewardedVideoAd.show();
                            }

                        } else {
                            // No ad is ready or the threshold is not reached, so the list opens
                            // straight away using the position captured by the click listener.
                            Intent intent = new Intent(KhateebListActivity.this, BayanListActivity.class);
                            if (position == 0) {
                                intent.putExtra("name", albumList.get(position).getName());
                            } else {
                                intent.putExtra("name", albumList.get(position).getName() + "'s Bayans");
                            }
                            if (val == 0) {
                                intent.putExtra("m_id", albumList.get(position).getId());
                                intent.putExtra("b_id", "1");
                                startActivity(intent);
                            } else if (val == 1) {
                                intent.putExtra("b_id", "2");
                                intent.putExtra("m_id", albumList.get(position).getId());
                                startActivity(intent);
                            } else if (val == 2) {
                                intent.putExtra("b_id", "3");
                                intent.putExtra("m_id", albumList.get(position).getId());
                                startActivity(intent);
                            } else if (val == 3) {
                                dialog.dismiss();
                            }

                        }
                    }
                });
                builder.show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setAdapter(adapter);
        // The list starts empty and is filled by the network callback.
        loadMore();
    }

    private void loadMore() {
        JsonArrayRequest menuRequest = new JsonArrayRequest(Request.Method.GET, "http://videos.example/app/Get_Sayri/get_maulana", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty array adds nothing, not even the made-up first entry. A reply
                        // with two speakers gives three or four rows.
                        if (response.length() > 0) {
                            Album album = new Album();
                            // Id "0" stands for all speakers, and row 0 also skips the "'s Bayans"
                            // suffix.
                            album.setId("0");
                            album.setName("All Khatib Bayan");
                            albumList.add(album);
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    Album a = new Album();
                                    // the "Other" entry is held back and appended last
                                    if (object.getString("name").equals("Other")) {
                                        // If several entries are named "Other", only the last one
                                        // is kept.
                                        idval = object.getString("id");
                                        nameval = object.getString("name");
                                    } else {
                                        a.setId(object.getString("id"));
                                        a.setName(object.getString("name"));
                                        albumList.add(a);
                                        adapter.notifyDataSetChanged();
                                    }


                                } catch (JSONException e) {
                                    // The element that failed to parse is skipped and the loop
                                    // goes on. The dialog is closed here and again after the loop.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }

                            // The held-back "Other" entry is added only if one was seen, so it
                            // always ends up last.
                            if (!idval.equals("")) {
                                Album a = new Album();
                                a.setId(idval);
                                a.setName(nameval);
                                albumList.add(a);
                                adapter.notifyDataSetChanged();
                            }

                            progressDialog.dismiss();

                        } else {

                            // An empty array counts as no data, not as an error.
                            progressDialog.dismiss();
                            Toast.makeText(KhateebListActivity.this, "no More data available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP failure, the spinner is cleared and the list stays empty.
                progressDialog.dismiss();
                Toast.makeText(KhateebListActivity.this, "Failed to load more, network error", Toast.LENGTH_SHORT).show();

            }
        });


        // A new Volley queue is created each time this runs.
        Volley.newRequestQueue(KhateebListActivity.this).add(menuRequest);
    }

    private void loadRewardedVideoAd() {
        // Loads into the shared rewarded-ad instance. It is called once in onCreate and again
        // after each close.
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this screen and goes back to the previous one.
        finish();
        return true;
    }

    @Override
    public void onPause() {
        // Pauses the rewarded ad before the activity itself pauses, as the SDK asks.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees the rewarded ad's resources before the activity is destroyed.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Resumes the rewarded ad paused in onPause.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }
}
