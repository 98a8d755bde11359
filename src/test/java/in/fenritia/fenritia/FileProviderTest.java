/*
 * Checks that GenericFileProvider, set up from its manifest entry, turns a file under external
 * storage into a content Uri, and that the resolver reads back the same bytes from it.
 */
package in.fenritia.fenritia;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void aFileGetsAContentUriThatReadsItBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = context.getPackageManager().getProviderInfo(
                new ComponentName(context, GenericFileProvider.class), 0);
        // The provider is created with the manifest info so its authority is registered and the
        // resolver can reach it.
        Robolectric.buildContentProvider(GenericFileProvider.class).create(info);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/talk.mp4");
        // The Download folder may not exist in a fresh test environment, so it is created before
        // the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Uri uri = FileProvider.getUriForFile(context, info.authority, file);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
