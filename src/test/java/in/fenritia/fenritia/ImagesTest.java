/*
 * Robolectric tests of the all-images list on the home screen. They cover paging at the end of the
 * list, the toasts for an empty page and a server error, requests still in flight when screens are
 * destroyed, the shared tap counter, and opening an image in ViewImage. Config.clickCount is reset
 * to 1 before each test because it is static and shared across tests.
 */
package in.fenritia.fenritia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import in.fenritia.fenritia.Images.ImagesCatActivity;
import in.fenritia.fenritia.Images.ViewImage;
import in.fenritia.fenritia.app.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    RecyclerView images;

    @Before
    public void open() throws Exception {
        Config.clickCount = 1;
        Screens.serve();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        images = home.findViewById(R.id.loadmore_recycler_view);
        Screens.waitFor(() -> images.getAdapter().getItemCount() > 0);
    }

    private void scrollToEnd() {
        // A large offset reaches the last row whatever the row height, so the next page is asked
        // for, as the paging test expects.
        images.scrollBy(0, 1000000);
    }

    @Test
    public void allImagesPageOnAtTheEndUntilAnEmptyPage() throws Exception {
        // Pages grow the list from 10 to 20, a short page of 3 gives 23, and the empty page after
        // it only shows the toast.
        assertEquals(10, images.getAdapter().getItemCount());
        scrollToEnd();
        Screens.waitFor(() -> images.getAdapter().getItemCount() == 20);
        List<String> rows = Screens.texts(images);
        assertEquals("Uploaded | Nature", rows.get(2));
        assertEquals("2019-03-11 | Nature", rows.get(10));
        scrollToEnd();
        Screens.waitFor(() -> images.getAdapter().getItemCount() == 23);
        scrollToEnd();
        Screens.waitFor(() -> "No More  data available".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        // After the empty page, another scroll must add no toast, so paging has stopped.
        scrollToEnd();
        Screens.idle(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void serverErrorShowsItsToast() throws Exception {
        Screens.answer(500, "");
        scrollToEnd();
        Screens.waitFor(() -> "network error!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersAfterTheScreenIsLeftShowNothing() throws Exception {
        // This server answers nothing until it closes, so the requests are in flight when the screens are left.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Port 0 gives a free loopback port, which then becomes http.proxyPort.
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(ImagesCatActivity.class, new Intent().putExtra("cat_id", "1")).setup().pause().stop().destroy();
        // Closing the socket ends the pending requests only after both screens are destroyed, and
        // no dialog may appear in response.
        server.close();
        Screens.idle(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyThirdTapShowsTheAdBeforeTheImage() {
        Screens.row(images, 0).findViewById(R.id.thumbnail).performClick();
        assertEquals("Nature", Screens.started().getStringExtra("name"));
        Screens.row(images, 3).findViewById(R.id.thumbnail).performClick();
        assertEquals("Nature", Screens.started().getStringExtra("name"));
        Screens.row(images, 4).findViewById(R.id.thumbnail).performClick();
        assertEquals(1, Config.clickCount);
        // Rows 0, 3 and 4 are tapped; after the third tap the counter is back at 1, and the
        // started intent carries the fifth image's id.
        assertEquals("5", Screens.started().getStringExtra("id"));
    }

    @Test
    public void thumbnailOpensTheImage() throws Exception {
        Screens.row(images, 1).findViewById(R.id.thumbnail).performClick();
        Intent intent = Screens.started();
        // Row 1 passes its image URL as img, and ViewImage's drawable must eventually be set from
        // it.
        assertEquals("http://media-portal.example/ispics/pics/images/2.png", intent.getStringExtra("img"));
        ViewImage image = Robolectric.buildActivity(ViewImage.class, intent).setup().get();
        assertEquals("Nature", image.getSupportActionBar().getTitle());
        ImageView view = image.findViewById(R.id.image);
        Screens.waitFor(() -> view.getDrawable() != null);
    }
}
