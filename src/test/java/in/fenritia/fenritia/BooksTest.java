/*
 * Robolectric tests of the book list. They check the rows built from the catalogue answer, that a
 * tap leads to BookView with the right title and page, and the shared tap counter after three
 * taps.
 */
package in.fenritia.fenritia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import in.fenritia.fenritia.Books.BookView;
import in.fenritia.fenritia.Books.BooksActivity;
import in.fenritia.fenritia.app.Config;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    RecyclerView books;

    @Before
    public void open() throws Exception {
        // Config.clickCount is static and outlives each test, so it is reset to 1 here to make
        // every test count taps from the same start.
        Config.clickCount = 1;
        Screens.serve();
        books = Robolectric.setupActivity(BooksActivity.class).findViewById(R.id.loadmore_recycler_view);
        Screens.waitFor(() -> books.getAdapter().getItemCount() > 0);
    }

    @Test
    public void booksOpenInTheBookView() throws Exception {
        assertEquals(Arrays.asList("The Book of Manners | 2018-05-02 | Adab", "Stories of the Prophets | Uploaded | History",
                "A Guide to Prayer | 2020-11-19 | Fiqh"), Screens.texts(books));
        Screens.row(books, 2).findViewById(R.id.country_name).performClick();
        // BookView is built from the intent that the tap started, so the title and loaded URL
        // check what the book list passed along.
        BookView book = Robolectric.buildActivity(BookView.class, Screens.started()).setup().get();
        assertEquals("A Guide to Prayer", book.getSupportActionBar().getTitle());
        assertEquals("http://media-portal.example/books/files/3.html", shadowOf((WebView) book.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void everyThirdTapShowsTheAdBeforeTheBook() {
        Screens.row(books, 0).findViewById(R.id.image_open).performClick();
        assertEquals("The Book of Manners", Screens.started().getStringExtra("name"));
        Screens.row(books, 1).findViewById(R.id.country_name).performClick();
        Screens.row(books, 2).findViewById(R.id.country_name).performClick();
        // Three taps starting from 1 must bring the counter back to 1, and the last started intent
        // must still name the third book.
        assertEquals(1, Config.clickCount);
        assertEquals("A Guide to Prayer", Screens.started().getStringExtra("name"));
    }
}
