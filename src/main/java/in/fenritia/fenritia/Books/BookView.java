/*
 * Loads one book's page from the url extra into the layout's WebView, and lets the action bar's up
 * arrow finish the screen and return to the one that opened it.
 */
package in.fenritia.fenritia.Books;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import in.fenritia.fenritia.R;

/**
 * Shows the book at "url" in a WebView, titled with its "name".
 */
public class BookView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
