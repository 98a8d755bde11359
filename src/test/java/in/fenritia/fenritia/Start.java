package in.fenritia.fenritia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app under Robolectric against the content server stand-in and
 * prints what the screen shows, as a user meets it. It opens the launcher activity, or, given
 * -Dlink=a checkmobile link, opens that link as another app would.
 *
 *     mvn -B test -Dtest=Start [-Dlink=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Screens.serve();
        String link = System.getProperty("link");
        Activity screen = Screens.open(link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("in.fenritia.fenritia")
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Lets the screen load its data.
        Screens.idle(3000);
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
