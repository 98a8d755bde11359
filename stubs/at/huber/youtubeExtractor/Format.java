package at.huber.youtubeExtractor;

/**
 * Replacement for the YouTube extractor library, which is not served: a stream's format. Height is
 * -1 for audio-only streams, the audio bitrate -1 for video-only ones.
 */
public class Format {
    private final String ext;
    private final int height;
    private final int audioBitrate;

    Format(String ext, int height, int audioBitrate) {
        this.ext = ext;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}
