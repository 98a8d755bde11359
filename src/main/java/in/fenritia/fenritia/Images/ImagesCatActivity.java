/*
 * Shows the images of one category in a vertical list filled page by page from the server, with a
 * banner ad. The category id and title come from the launching intent. The title goes on the
 * action bar, and the id is sent with each POST together with lst, the number of items already
 * loaded. Each returned JSON array is parsed into Album objects for ImageAllPost_Adapter. The
 * itShouldLoadMore flag keeps one request in flight and stops paging after an empty page. The
 * first page is requested in onCreate, and the rest when a downward scroll reaches the bottom.
 */
package in.fenritia.fenritia.Images;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pnikosis.materialishprogress.ProgressWheel;

import in.fenritia.fenritia.Album;
import in.fenritia.fenritia.CustomItemClickListener;
import in.fenritia.fenritia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesCatActivity extends AppCompatActivity {
    /**
     * title and cat are read from the cat_name and cat_id extras; cat is sent as cat_id with every
     * page request.
     */
    String title,cat;
    int colr;
    AdView mAdView;
    ProgressWheel progressWheel;
    ProgressDialog progressDialog;
    private List<Album> albumList;
    private RecyclerView recyclerView;
    private ImageAllPost_Adapter adapter;
    /**
     * False while a request runs and after an empty page; set true again on any answer or network
     * error, so the next scroll to the bottom retries.
     */
    private boolean itShouldLoadMore = true;
    JSONArray jsn;
    int posi = 0;
    /** One queue serves every page while the screen lives; onDestroy cancels its requests and stops it. */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_cat);
        Intent intent = getIntent();
        title=intent.getStringExtra("cat_name");
        cat=intent.getStringExtra("cat_id");
        // The up arrow is enabled here, and onSupportNavigateUp below closes the screen when it is
        // pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        progressWheel = findViewById(R.id.progress_wheel);

        albumList = new ArrayList<>();
        // A dialog the user cannot cancel, which every response and error path dismisses.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        recyclerView = findViewById(R.id.loadmore_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ImagesCatActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);     // Setting the recycler view layout to linear
        // Row taps do nothing here, because the adapter opens images itself from thumbnail taps.
        adapter = new ImageAllPost_Adapter(ImagesCatActivity.this, albumList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });     // Setting the adapter to recycler view
        recyclerView.setAdapter(adapter);

        // Created before loadMore, which adds the first request to it.
        requestQueue = Volley.newRequestQueue(this);
        loadMore();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if(dy>0) { // scrolling down
                    // A positive argument asks whether the list can still scroll down, so false
                    // means the bottom has been reached.
                    if (!rv.canScrollVertically(130) && itShouldLoadMore) {  // checking if the RecyclerView has reached it's end
                       progressWheel.setVisibility(View.VISIBLE);
                        loadMore();
                    }
                }
            }
        });
        mAdView = findViewById(R.id.adView1showsong);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Failed banner loads are retried at once, and the banner becomes visible only
                // when an ad arrives.
                mAdView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }  });
        }
    private void loadMore() {
        progressWheel.setVisibility(View.VISIBLE);
        // Cleared before sending, so scrolls during the request cannot start a second request with
        // the same offset.
        itShouldLoadMore=false;
        StringRequest request = new StringRequest(Request.Method.POST, "http://media-portal.example/ispics/pics/getimagenew", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) { itShouldLoadMore=true;
                // The flag is already true again on entry, so an unparsable body leaves paging
                // open for a retry.
                try {
                    jsn = new JSONArray(response);
                } catch (JSONException e) {progressDialog.dismiss();
                    e.printStackTrace();
                    progressWheel.setVisibility(View.GONE);
                    return;
                }

                // An empty array ends paging for this screen; a category with no images at all
                // gets this toast on the very first request.
                if (jsn.length()==0){
                    Toast.makeText(ImagesCatActivity.this, "No  data available", Toast.LENGTH_SHORT).show();
                    progressWheel.setVisibility(View.GONE);
                    itShouldLoadMore=false;
                    progressDialog.dismiss();
                    return;
                }
                for (int i = 0; i < jsn.length(); i++) {
                    try {
                        JSONObject jsonObject = jsn.getJSONObject(i);
                        Album album = new Album();
                        // Only id, image and date are read here, and the category is not set; an
                        // object missing one of these fields is skipped with a toast, and the loop
                        // goes on.
                        album.setId(jsonObject.getString("id"));

                        album.setImage(jsonObject.getString("image"));
                        album.setUplodaDate(jsonObject.getString("date"));

                        albumList.add(album);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressWheel.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        Toast.makeText(ImagesCatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The list is refreshed once, after the whole page has been appended.
                adapter.notifyDataSetChanged();
                progressWheel.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {itShouldLoadMore=true;
progressDialog.dismiss();
                Toast.makeText(ImagesCatActivity.this,"network error!",Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(ImagesCatActivity.this)
                        .setMessage(error.toString())
                        .show();
               progressWheel.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // lst is the paging offset, read when Volley builds the body; after a first page
                // of 10 items, the next request sends 10.
                params.put("lst",String.valueOf(albumList.size()));
                params.put("cat_id",cat);
                return params;
            }
        };
        // Tagged with the activity so onDestroy can cancel exactly these requests.
        request.setTag(this);
        requestQueue.add(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled request calls neither listener, so no dialog is shown on the finished screen.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }





    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen; returning true marks the up action as handled.
        finish();
        return true;
    }


}
