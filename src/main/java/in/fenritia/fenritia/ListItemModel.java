/*
 * Simple holder for one video's URL, format and quality as strings, with one getter and setter per
 * field and no checks or conversion.
 */
package in.fenritia.fenritia;

public class ListItemModel {
    String VideoUrl;
    String VideoFormate;
    String VideoQlty;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoFormate() {
        return VideoFormate;
    }

    public void setVideoFormate(String videoFormate) {
        VideoFormate = videoFormate;
    }

    public String getVideoQlty() {
        return VideoQlty;
    }

    public void setVideoQlty(String videoQlty) {
        VideoQlty = videoQlty;
    }
}
