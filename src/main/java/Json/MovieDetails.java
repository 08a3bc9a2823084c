package Json;

/**
 * Gson target for a details response (?i=imdbID); field names match the JSON keys. A response
 * without a rating, such as an error, reads as "N/A", OMDb's own word for an unknown rating.
 */
public class MovieDetails {
    private String Plot;
    private String Rated = "N/A";

    public String getPlot() {
        return Plot;
    }

    public String getRated() {
        return Rated;
    }
}
