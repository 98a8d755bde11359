/*
 * Mutable holder for one list entry parsed from a server's JSON. The list screens create one per
 * array element, set its strings and keep it in the list their adapter reads, and a tap handler
 * reads it back by position.
 */
package in.fenritia.fenritia;

/**
 * One list entry: a speaker, a bayan, an image or a book, as the server sends it.
 */
public class Album {
    private String id;
    private String name;
    private String image;
    /**
     * Set only from a book's "date" key; bayan entries leave it null.
     */
    private String uplodaDate;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUplodaDate() {
        return uplodaDate;
    }

    public void setUplodaDate(String uplodaDate) {
        this.uplodaDate = uplodaDate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
