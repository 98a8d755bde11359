/*
 * Fetches the bayans with a single form POST carrying m_id and b_id, turns each JSON entry into an
 * Album and shows them in a RecyclerView. Each Album's id is the video link id and its name is the
 * title. A blocking progress dialog stays up from onCreate until the request succeeds or fails.
 * Volley delivers both callbacks on the main thread, so the list and adapter are only touched
 * there. Tapping a row builds a query link from that Album and hands it to FetchUrlActivity.
 */
package in.fenritia.fenritia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.fenritia.fenritia.Books.Fragments.BooksAdapterMainHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the bayans of speaker m_id ("0" for every speaker) in category b_id ("1" short, "2" full,
 * "3" both), titled with "name". A tap opens the bayan's checkmobile link in FetchUrlActivity.
 */
public class BayanListActivity extends AppCompatActivity {
    /**
     * Handed to the adapter by reference; the response handler appends to it in place, so the
     * adapter sees new entries once notified.
     */
    private List<Album> albumList;
    private BooksAdapterMainHome adapter;
    ProgressDialog progressDialog;
    /**
     * Read once from the intent in onCreate and sent as POST form fields by getParams.
     */
    String m_id, b_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Intent intent = getIntent();
        m_id = intent.getStringExtra("m_id");
        b_id = intent.getStringExtra("b_id");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra("name"));

        albumList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.loadmore_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A bayan's title is its name and its video id its id.
        adapter = new BooksAdapterMainHome(this, albumList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The title and id become encoded query parameters. The explicit FetchUrlActivity
                // class sends the intent to that screen, with the link as its data, rather than to
                // whatever app would handle the link.
                Uri link = Uri.parse("http://www.videoshare.example/livelink/bayan/checkmobile").buildUpon()
                        .appendQueryParameter("title", albumList.get(position).getName())
                        .appendQueryParameter("vlink", albumList.get(position).getId())
                        .build();
                startActivity(new Intent(Intent.ACTION_VIEW, link, BayanListActivity.this, FetchUrlActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the list cannot be used until one of the two callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadMore();
    }

    private void loadMore() {
        StringRequest request = new StringRequest(Request.Method.POST, "http://videos.example/app/Get_Sayri/get_bayan", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsn = new JSONArray(response);
                    for (int i = 0; i < jsn.length(); i++) {
                        JSONObject object = jsn.getJSONObject(i);
                        Album album = new Album();
                        // getString throws on a missing key, which ends the loop; entries parsed
                        // before it stay in the list.
                        album.setId(object.getString("vlink"));
                        album.setName(object.getString("title"));
                        albumList.add(album);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so a partly read response still shows. An empty
                // array such as [] leaves the list empty and brings up the toast below.
                adapter.notifyDataSetChanged();
                if (albumList.isEmpty()) {
                    Toast.makeText(BayanListActivity.this, "no More data available", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(BayanListActivity.this, "Failed to load more, network error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("m_id", m_id);
                params.put("b_id", b_id);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
