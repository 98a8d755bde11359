/*
 * Shows every image in a vertical list that grows page by page from the server, with a banner ad.
 * Each page is a POST whose lst parameter is the number of items already held, and the reply is a
 * JSON array. The array is parsed into Album objects, appended to albumList and shown through
 * ImageAllPost_Adapter. The itShouldLoadMore flag lets one request run at a time and turns paging
 * off for good once an empty page arrives. The first page is requested when the view is created,
 * and later ones when a downward scroll reaches the bottom.
 */
package in.fenritia.fenritia.Images;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ImagesAllFragment extends Fragment {
    AdView mAdView;
    ProgressWheel progressWheel;
    private List<Album> albumList;
    private RecyclerView recyclerView;
    private ImageAllPost_Adapter adapter;
    /**
     * False while a request is in flight and after an empty page; set true again on any answer or
     * network error, so after an error the next scroll to the bottom retries.
     */
    private boolean itShouldLoadMore = true;
    JSONArray jsn;
    int posi = 0;
    /** One queue serves every page while the view lives; onDestroyView cancels its requests and stops it. */
    RequestQueue requestQueue;

    public ImagesAllFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_images_all, container, false);
        mAdView = v.findViewById(R.id.adView1showsong);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed banner load is retried at once, and the banner is made visible only
                // when an ad arrives.
                mAdView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }  });
            progressWheel = v.findViewById(R.id.progress_wheel);

        albumList = new ArrayList<>();


        recyclerView = v.findViewById(R.id.loadmore_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);     // Setting the recycler view layout to linear
        // Row taps only record the position in posi; the adapter opens images itself from
        // thumbnail taps.
        adapter = new ImageAllPost_Adapter(getContext(), albumList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) { posi=position;
            }
        });     // Setting the adapter to recycler view
        recyclerView.setAdapter(adapter);

        // The queue must exist before loadMore runs, because loadMore adds the first request to
        // it.
        requestQueue = Volley.newRequestQueue(getContext());
        loadMore();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if(dy>0) { // scrolling down
                    // A positive argument asks whether the list can still move down, so false
                    // means the last row is reached; together with dy>0 and the flag, this starts
                    // one request per arrival at the bottom.
                    if (!rv.canScrollVertically(130) && itShouldLoadMore) {  // checking if the RecyclerView has reached it's end
                       progressWheel.setVisibility(View.VISIBLE);
                        loadMore();
                    }
                }
            }
        });
return  v;
    }
    private void loadMore() {
        progressWheel.setVisibility(View.VISIBLE);
        // Cleared before sending, so scroll events during the request cannot start a second page
        // with the same offset.
        itShouldLoadMore=false;
        StringRequest request = new StringRequest(Request.Method.POST, "http://media-portal.example/ispics/pics/getallimage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) { itShouldLoadMore=true;
                // The flag was already set back to true on entry, so a body that is not a JSON
                // array leaves paging open and the next scroll to the bottom tries again.
                try {
                    jsn = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressWheel.setVisibility(View.GONE);
                    return;
                }
                    // An empty array means the server has nothing past the current offset; the
                    // flag stays false, so no further pages are requested while this view lives.
                    if (jsn.length()==0){
                        Toast.makeText(getContext(), "No More  data available", Toast.LENGTH_SHORT).show();
                        itShouldLoadMore=false;
                        progressWheel.setVisibility(View.GONE);
                        return;
                    }

                for (int i = 0; i < jsn.length(); i++) {
                    try {
                        // An object missing any of id, image, date or name throws before it is
                        // added and is skipped; the loop goes on and the rest of the page is still
                        // added.
                        JSONObject jsonObject = jsn.getJSONObject(i);

                        Album album=new Album();
                        album.setId(jsonObject.getString("id"));
                        album.setImage(jsonObject.getString("image"));
                        album.setUplodaDate(jsonObject.getString("date"));
                        // The server's name field is stored as the category, which the adapter
                        // shows under each image.
                        album.setCategory(jsonObject.getString("name"));
                        albumList.add(album);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressWheel.setVisibility(View.GONE);
                    }
                }
                // The list is refreshed once, after the whole page has been appended.
                adapter.notifyDataSetChanged();
                progressWheel.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {itShouldLoadMore=true;
                Toast.makeText(getContext(),"network error!",Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(getContext())
                        .setMessage(error.toString())
                        .show();

                progressWheel.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Paging offset is the number of items already held, read when Volley builds the
                // request body; after two pages of 10 items it sends 20.
                params.put("lst",String.valueOf(albumList.size()));
                return params;
            }
        };
        // Tagging with the fragment lets onDestroyView cancel only this fragment's requests.
        request.setTag(this);
        requestQueue.add(request);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled request calls neither listener, so no answer reaches the fragment after it has left.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
