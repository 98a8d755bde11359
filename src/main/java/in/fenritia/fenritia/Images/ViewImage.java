/*
 * Shows one image that Glide fetches from the img extra, with an up arrow that finishes the
 * screen.
 */
package in.fenritia.fenritia.Images;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import in.fenritia.fenritia.R;

/**
 * Shows the image at "img", titled with "name" when the caller gives one.
 */
public class ViewImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without a name extra, the action bar keeps its default title instead of being cleared.
        if (intent.getStringExtra("name") != null) {
            getSupportActionBar().setTitle(intent.getStringExtra("name"));
        }
        // Glide loads asynchronously and is tied to this activity, so the view stays empty until
        // the image arrives.
        Glide.with(this).load(intent.getStringExtra("img")).into((ImageView) findViewById(R.id.image));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
