package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the YouTube extractor library, which is not served. It takes the video id from
 * the watch URL (v=), fetches http://www.youtube.com/get_video_info?video_id=ID in the background,
 * reads its JSON (title; streams with itag, ext, height, audioBitrate, url) and hands the streams,
 * keyed by itag, to onUrisAvailable on the main thread, with null files when the fetch fails.
 */
public abstract class YouTubeUriExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private String videoId;
    private String videoTitle;

    public YouTubeUriExtractor(Context context) {
    }

    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    @Override
    protected SparseArray<YtFile> doInBackground(String... urls) {
        videoId = Uri.parse(urls[0]).getQueryParameter("v");
        try {
            URL info = new URL("http://www.youtube.com/get_video_info?video_id=" + URLEncoder.encode(videoId, "UTF-8"));
            JSONObject video = new JSONObject(new Scanner(info.openStream(), "UTF-8").useDelimiter("\\A").next());
            videoTitle = video.getString("title");
            JSONArray streams = video.getJSONArray("streams");
            SparseArray<YtFile> files = new SparseArray<>();
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                Format format = new Format(stream.getString("ext"), stream.getInt("height"), stream.getInt("audioBitrate"));
                files.put(stream.getInt("itag"), new YtFile(format, stream.getString("url")));
            }
            return files;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> files) {
        onUrisAvailable(videoId, videoTitle, files);
    }
}
