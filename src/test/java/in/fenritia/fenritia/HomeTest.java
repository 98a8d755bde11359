/*
 * Robolectric tests of the home screen, launched through a launcher intent, so the manifest's
 * launcher entry must resolve to MainActivity. They check the buttons and first image rows, the
 * screens that Bayan and Books start, and that the categories dialog leads to a titled
 * ImagesCatActivity.
 */
package in.fenritia.fenritia;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import in.fenritia.fenritia.Books.BooksActivity;
import in.fenritia.fenritia.Images.ImagesCatActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    MainActivity home;

    @Before
    public void open() throws Exception {
        Screens.serve();
        home = Screens.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("in.fenritia.fenritia"));
    }

    @Test
    public void launcherShowsButtonsOverAllImages() throws Exception {
        RecyclerView images = home.findViewById(R.id.loadmore_recycler_view);
        Screens.waitFor(() -> images.getAdapter().getItemCount() > 0);
        // The first three texts are the button labels; the next two are the first image rows under
        // them, as date and category.
        assertEquals(Arrays.asList("Bayan", "Books", "Categories", "2019-03-01 | Nature", "2019-03-02 | Nature"),
                Screens.texts(home.getWindow().getDecorView()).subList(0, 5));
        home.findViewById(R.id.bayan).performClick();
        assertEquals(KhateebListActivity.class.getName(), Screens.started().getComponent().getClassName());
        home.findViewById(R.id.books).performClick();
        assertEquals(BooksActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void categoriesOpenTheImagesOfTheChosenOne() throws Exception {
        home.findViewById(R.id.categories).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the second category, and its name must arrive as cat_name.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent intent = Screens.started();
        assertEquals("Calligraphy", intent.getStringExtra("cat_name"));
        // The category screen is built from the dialog's intent, so its title and its date-only
        // rows check that both the name and the id were passed through.
        ImagesCatActivity category = Robolectric.buildActivity(ImagesCatActivity.class, intent).setup().get();
        RecyclerView images = category.findViewById(R.id.loadmore_recycler_view);
        Screens.waitFor(() -> images.getAdapter().getItemCount() > 0);
        assertEquals("Calligraphy", category.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("2019-03-05", "2019-03-10", "2019-03-15", "2019-03-20"), Screens.texts(images));
    }
}
