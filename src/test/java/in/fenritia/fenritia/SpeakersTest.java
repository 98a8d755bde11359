package in.fenritia.fenritia;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import in.fenritia.fenritia.app.Config;

import java.util.Arrays;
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
public class SpeakersTest {
    KhateebListActivity speakers;

    @Before
    public void serve() throws Exception {
        Config.choiceCount = 0;
        Screens.serve();
    }

    private List<String> load() throws Exception {
        speakers = Robolectric.setupActivity(KhateebListActivity.class);
        // Loading is finished, or has failed, once the progress dialog is hidden; reading the list
        // earlier could miss the rows.
        Screens.waitFor(() -> !speakers.progressDialog.isShowing());
        return Screens.texts(speakers.findViewById(R.id.loadmore_recycler_view));
    }

    /** Taps the speaker in that row, picks the choice in the category dialog; the intent started, or null. */
    private Intent choose(int row, int choice) {
        Screens.row(speakers.findViewById(R.id.loadmore_recycler_view), row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        // Robolectric removes the intent from its queue as it returns it, so a choice that starts
        // nothing gives null.
        return Screens.started();
    }

    @Test
    public void speakersComeWithAllFirstAndOtherLast() throws Exception {
        assertEquals(Arrays.asList("All Khatib Bayan", "Maulana Abdul Rahman", "Mufti Yusuf Khan", "Qari Hamid Ali", "Other"), load());
    }

    @Test
    public void categoryOpensThatSpeakersBayans() throws Exception {
        load();
        // Row 0 is the "All" entry, so row 1 is the first speaker, whose id comes back as m_id
        // "1"; choice 1 gives b_id "2".
        Intent intent = choose(1, 1);
        assertEquals("Maulana Abdul Rahman's Bayans", intent.getStringExtra("name"));
        assertEquals("1", intent.getStringExtra("m_id"));
        assertEquals("2", intent.getStringExtra("b_id"));
    }

    @Test
    public void emptyAnswerAndNetworkErrorGiveTheirToasts() throws Exception {
        // Only the proxy port moves to this server; the proxy host set by serve still points at
        // loopback.
        Screens.answer(200, "[]");
        assertEquals(Arrays.asList(), load());
        assertEquals("no More data available", ShadowToast.getTextOfLatestToast());
        Screens.answer(500, "");
        assertEquals(Arrays.asList(), load());
        assertEquals("Failed to load more, network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyThirdChoiceShowsTheAdThenOpensThatChoice() throws Exception {
        load();
        // This cancel and the "All" pick below count as the first two choices, so the pick after
        // them is the third.
        assertNull(choose(2, 3));
        Intent all = choose(0, 2);
        assertEquals(Arrays.asList("All Khatib Bayan", "0", "3"), Arrays.asList(all.getStringExtra("name"), all.getStringExtra("m_id"), all.getStringExtra("b_id")));
        // The stub interstitial opens and closes at once, so this third choice still returns the
        // intent that was picked.
        Intent afterAd = choose(2, 0);
        assertEquals(0, Config.choiceCount);
        assertEquals(Arrays.asList("Mufti Yusuf Khan's Bayans", "2", "1"), Arrays.asList(afterAd.getStringExtra("name"), afterAd.getStringExtra("m_id"), afterAd.getStringExtra("b_id")));
    }

    @Test
    public void cancelAtTheThirdChoiceKeepsTheCount() throws Exception {
        load();
        Config.choiceCount = 2;
        // At a count of 2 the cancel is the third choice: it raises the count to 3 and starts
        // nothing.
        assertNull(choose(1, 3));
        assertEquals(3, Config.choiceCount);
        // The next pick opens its choice and brings the count back to 0.
        assertEquals("2", choose(1, 1).getStringExtra("b_id"));
        assertEquals(0, Config.choiceCount);
    }

    @Test
    public void bayansOpenTheirLink() throws Exception {
        BayanListActivity bayans = Robolectric.buildActivity(BayanListActivity.class, new Intent()
                .putExtra("name", "Maulana Abdul Rahman's Bayans").putExtra("m_id", "1").putExtra("b_id", "3")).setup().get();
        RecyclerView list = bayans.findViewById(R.id.loadmore_recycler_view);
        // This screen is ready once its adapter has rows, so the wait checks the item count.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Patience in Hardship", "The Life of the Prophet"), Screens.texts(list));
        Screens.row(list, 1).performClick();
        // Screens.open resolves the started intent through the manifest and opens the screen it
        // names.
        FetchUrlActivity video = Screens.open(Screens.started());
        assertEquals("The Life of the Prophet", video.textView.getText().toString());
        assertEquals("vid102", video.natvideolink);
    }
}
