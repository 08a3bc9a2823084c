/*
 * Gson target for a search reply: the field named Search receives the array of matching movies.
 */
package Json;

import java.util.List;

public class SearchResult {
    private List<MovieResult> Search;

    public List<MovieResult> getSearch() {
        return Search;
    }

    public void setSearch(List<MovieResult> search) {
        Search = search;
    }
}
