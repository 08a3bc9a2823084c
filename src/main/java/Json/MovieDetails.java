package Json;

/**
 * Gson target for a details response (?i=imdbID); field names match the JSON keys.
 */
public class MovieDetails {
    private String Plot;
    private String Rated;

    public String getPlot() {
        return Plot;
    }

    public String getRated() {
        return Rated;
    }
}
