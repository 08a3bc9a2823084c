package Json;

/**
 * Gson target for one entry of a search response; field names match the JSON keys.
 */
public class MovieResult {
    private String Title;
    private String imdbID;
    private String Poster;

    public String getTitle() {
        return Title;
    }

    public String getImdbID() {
        return imdbID;
    }

    public String getPoster() {
        return Poster;
    }
}
