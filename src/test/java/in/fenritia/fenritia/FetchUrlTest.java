package in.fenritia.fenritia;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchUrlTest {
    static final String LINK = "http://www.videoshare.example/livelink/bayan/checkmobile?title=Patience+in+Hardship&vlink=vid101";
    FetchUrlActivity video;

    @Before
    public void open() throws Exception {
        Screens.serve();
        video = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
    }

    @Test
    public void linkShowsTitleAndBanners() throws Exception {
        assertEquals("Patience in Hardship", video.textView.getText().toString());
        Screens.waitFor(() -> video.mAdView.getVisibility() == View.VISIBLE && video.mAdView1.getVisibility() == View.VISIBLE);
    }

    @Test
    public void playOpensThePlayer() throws Exception {
        video.PlayCard.performClick();
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, Screens.started()).setup().get();
        assertEquals("https://www.youtube.com/embed/vid101", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheTitleAndTheLink() {
        video.ShareCard.performClick();
        Intent send = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Patience in Hardship\n\n" + LINK + "\n\n For More Islamic Video \n\n http://videoshare.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadEnqueuesTheChosenStreamAndNotifies() throws Exception {
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video.downloadCard.performClick();
        Screens.waitFor(() -> video.alertDialog != null);
        ListView dialog = video.alertDialog.findViewById(R.id.listview);
        ListAdapter streams = dialog.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < streams.getCount(); i++) {
            rows.add(String.join(" | ", Screens.texts(streams.getView(i, null, null))));
        }
        assertEquals(Arrays.asList("360 | mp4", "720 | mp4", "Audio (128 kbpas) | m4a"), rows);
        dialog.performItemClick(null, 1, 1);
        DownloadManager downloads = (DownloadManager) video.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = video.list.get(0);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath()
                .endsWith("/Download//Islamic Tube//Patience in Hardship-720.mp4"));
        video.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        NotificationManager notifications = (NotificationManager) video.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> shadowOf(notifications).getNotification(455) != null);
        assertEquals("All Download completed", shadowOf(shadowOf(notifications).getNotification(455)).getContentText());
    }
}
