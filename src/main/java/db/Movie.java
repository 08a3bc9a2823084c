package db;

/**
 * One stored movie; the id is SQLite's row id, 0 until the movie is stored.
 */
public class Movie {
    private int id;
    private final String title, description, url, rated, imdbID;

    public Movie(String title, String description, String url, String rated, String imdbID) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.rated = rated;
        this.imdbID = imdbID;
    }

    public Movie(int id, String title, String description, String url, String rated, String imdbID) {
        this(title, description, url, rated, imdbID);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getRated() {
        return rated;
    }

    public String getImdbID() {
        return imdbID;
    }
}
