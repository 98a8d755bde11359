/*
 * Downloads the whole book catalogue with one GET that Volley parses as a JSON array, maps every
 * object to an Album with all five fields and shows the list through BookAllPost_Adapter. A
 * non-cancelable progress dialog covers the screen from onCreate until the success or error
 * callback dismisses it. Unlike the bayan list, it shows no toast for an empty answer; an empty
 * array just leaves the list blank.
 */
package in.fenritia.fenritia.Books;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import in.fenritia.fenritia.Album;
import in.fenritia.fenritia.Books.Fragments.BookAllPost_Adapter;
import in.fenritia.fenritia.CustomItemClickListener;
import in.fenritia.fenritia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all books. A book's image is the URL that BookView shows.
 */
public class BooksActivity extends AppCompatActivity {
    /**
     * Handed to the adapter by reference and filled in place by the response handler.
     */
    private List<Album> albumList;
    private BookAllPost_Adapter adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Books");

        albumList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.loadmore_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAllPost_Adapter(this, albumList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A null body makes this a plain GET. The response arrives already parsed as a JSONArray,
        // so only the per-entry reads can fail.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://media-portal.example/books/getallbooks", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                Album album = new Album();
                                // Each of the five keys is required: a missing one throws, ending
                                // the loop and keeping the books read before it.
                                album.setId(object.getString("id"));
                                album.setName(object.getString("name"));
                                album.setImage(object.getString("image"));
                                album.setUplodaDate(object.getString("date"));
                                album.setCategory(object.getString("category"));
                                albumList.add(album);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so that rows parsed before any failure are still shown.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed here too, since otherwise the non-cancelable dialog would stay up
                // after a network or server failure.
                progressDialog.dismiss();
                Toast.makeText(BooksActivity.this, "Failed to load, network error", Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
