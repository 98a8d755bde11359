/*
 * Robolectric tests of FetchUrlActivity opened with a bayan link. They cover the title, banners,
 * play and share cards, the download dialog with its enqueued request and file path, the
 * completion notification, and what happens when extraction fails or storage permission is
 * missing. The tests read the activity's fields directly (textView, the ad views, the cards,
 * alertDialog, progressDialog, list), so renaming or retyping those fields breaks them.
 */
package in.fenritia.fenritia;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchUrlTest {
    /**
     * Carries the same title and video id that BayanListActivity puts in its query parameters.
     * Other tests derive their links from it by replacing the id or cutting off the query.
     */
    static final String LINK = "http://www.videoshare.example/livelink/bayan/checkmobile?title=Patience+in+Hardship&vlink=vid101";
    FetchUrlActivity video;
    DownloadManager downloads;
    NotificationManager notifications;

    @Before
    public void open() throws Exception {
        Screens.serve();
        video = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        downloads = (DownloadManager) video.getSystemService(Context.DOWNLOAD_SERVICE);
        notifications = (NotificationManager) video.getSystemService(Context.NOTIFICATION_SERVICE);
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
    public void shareSendsTheRawTitleAndTheEncodedLinkOnEveryTap() throws Exception {
        // Two taps must give identical text, so nothing from the first share is kept and appended
        // on the second.
        for (int tap = 0; tap < 2; tap++) {
            video.ShareCard.performClick();
            Intent send = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Patience in Hardship\n\n" + LINK + "\n\n For More Islamic Video \n\n http://videoshare.example", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // With the query cut off, both parameters are missing. The shared text then starts with an
        // empty title, followed by a link rebuilt with empty title and vlink values.
        video = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.substring(0, LINK.indexOf('?')))));
        video.ShareCard.performClick();
        Intent send = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nhttp://www.videoshare.example/livelink/bayan/checkmobile?title=&vlink=\n\n"));
    }

    /** Opens the download dialog, checks its rows and taps one; the request that it enqueued. */
    private ShadowDownloadManager.ShadowRequest download(int row) throws Exception {
        // Cleared first so that the wait below ends only on a dialog created by this tap, not one
        // left from an earlier call.
        video.alertDialog = null;
        video.downloadCard.performClick();
        Screens.waitFor(() -> video.alertDialog != null);
        ListView dialog = video.alertDialog.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < dialog.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", Screens.texts(dialog.getAdapter().getView(i, null, null))));
        }
        assertEquals(Arrays.asList("360 | mp4", "720 | mp4", "Audio (128 kbpas) | m4a"), rows);
        dialog.performItemClick(null, row, row);
        // The newest id in list belongs to the request this tap enqueued.
        return shadowOf(shadowOf(downloads).getRequest(video.list.get(video.list.size() - 1)));
    }

    private Notification completed(long id) throws Exception {
        video.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper lets any receiver of the broadcast run before the notification is
        // looked up; null means none was posted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(455);
    }

    @Test
    public void downloadEnqueuesTheChosenStreamAndNotifies() throws Exception {
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager.ShadowRequest request = download(1);
        // Row 1 is 720 | mp4, so the name is the title, a dash, the quality, a dot and the format.
        assertEquals("Patience in Hardship-720.mp4", request.getTitle());
        assertTrue(request.getDestination().getPath().endsWith("/Download//Islamic Tube//Patience in Hardship-720.mp4"));
        assertEquals("All Download completed", shadowOf(completed(video.list.get(0))).getContentText());
    }

    @Test
    public void notificationWaitsForEveryDownloadOfThisScreen() throws Exception {
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("Patience in Hardship-360.mp4", download(0).getTitle());
        assertEquals("Patience in Hardship-Audio (128 kbpas).m4a", download(2).getTitle());
        long first = video.list.get(0), second = video.list.get(1);
        // first + second + 1 differs from both non-negative ids, so this unknown id posts nothing.
        // Completing only the first id also posts nothing; the notification appears once the
        // second, last outstanding id completes.
        assertNull(completed(first + second + 1));
        assertNull(completed(first));
        assertNotNull(completed(second));
    }

    @Test
    public void titleWithASlashIsSavedInTheFolder() throws Exception {
        video = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.replace("vid101", "vid103"))));
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The expected file name differs from the link's title, which this test leaves unchanged;
        // only the video id changes.
        assertTrue(download(1).getDestination().getPath().endsWith("/Download//Islamic Tube//Questions_Answers-720.mp4"));
    }

    @Test
    public void failedExtractionEndsTheWait() throws Exception {
        video = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.replace("vid101", "unknown"))));
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video.downloadCard.performClick();
        // With an unknown id, the progress dialog must still be dismissed, and no download dialog
        // is created.
        Screens.waitFor(() -> !video.progressDialog.isShowing());
        assertNull(video.alertDialog);
    }

    @Test
    public void downloadWithoutPermissionAsksForItAndExtractsNothing() {
        video.downloadCard.performClick();
        assertEquals("Please Give Permission To save video", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(video).getLastRequestedPermission().requestedPermissions[0]);
        // A null progress dialog shows that the screen never began extracting while permission was
        // missing.
        assertNull(video.progressDialog);
    }
}
