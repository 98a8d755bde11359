/*
 * Wires three home buttons. Two of them start list screens directly. Categories fetches the
 * category array, shows its names in an alert dialog and starts ImagesCatActivity with the chosen
 * entry's name and id. The progress dialog created in loadCategories blocks the screen until the
 * request's success or error callback dismisses it. Each Categories tap repeats the whole fetch;
 * nothing is cached between taps.
 */
package in.fenritia.fenritia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import in.fenritia.fenritia.Books.BooksActivity;
import in.fenritia.fenritia.Images.ImagesCatActivity;

import org.json.JSONArray;

/**
 * Home screen. Bayan opens the speakers, Books the books, and Categories a dialog of the image
 * categories; the layout's ImagesAllFragment lists all images below the buttons.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Replaced with a new dialog on every loadCategories call; the callbacks dismiss the latest
     * one.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.bayan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, KhateebListActivity.class));
            }
        });
        findViewById(R.id.books).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BooksActivity.class));
            }
        });
        findViewById(R.id.categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }

    private void loadCategories() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://media-portal.example/ispics/pics/getcategory", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        progressDialog.dismiss();
                        // Built in array order, so a dialog row index is also the index of its
                        // JSON entry.
                        final CharSequence[] items = new CharSequence[response.length()];
                        for (int i = 0; i < response.length(); i++) {
                            // optString gives an empty string for a missing name, so such a
                            // category still gets a row instead of failing the whole dialog.
                            items[i] = response.optJSONObject(i).optString("name");
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Select Category!");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity.this, ImagesCatActivity.class);
                                intent.putExtra("cat_name", items[which].toString());
                                // which indexes both items and response: tapping the second row
                                // (which = 1) sends items[1] as cat_name and entry 1's id as
                                // cat_id.
                                intent.putExtra("cat_id", response.optJSONObject(which).optString("id"));
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also dismisses the dialog and shows no category list.
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Failed to load, network error", Toast.LENGTH_SHORT).show();
            }
        });
        // A new Volley queue is created for every tap.
        Volley.newRequestQueue(this).add(request);
    }
}
