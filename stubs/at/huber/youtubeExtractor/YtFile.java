package at.huber.youtubeExtractor;

/**
 * Replacement for the YouTube extractor library, which is not served: one stream, its format and
 * its URL.
 */
public class YtFile {
    private final Format format;
    private final String url;

    YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public Format getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}
