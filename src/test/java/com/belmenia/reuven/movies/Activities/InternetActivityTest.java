package com.belmenia.reuven.movies.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.belmenia.reuven.movies.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import Json.MovieResult;
import db.Movie;
import db.MovieTableHandler;
import omdb.OmdbStub;

public class InternetActivityTest extends AppTest {

    private static InternetActivity startSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InternetActivity.class, started).setup().get();
    }

    /** Types into the action bar's search field and sends the IME action "search". */
    private static void search(InternetActivity internet, String words) {
        EditText field = (EditText) internet.getSupportActionBar().getCustomView().findViewById(R.id.searchfield);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListAdapter results(InternetActivity internet) {
        return ((ListView) internet.findViewById(R.id.listviewinternet)).getAdapter();
    }

    private static void searchShows(InternetActivity internet, String words, int toast) throws Exception {
        ShadowToast.reset();
        search(internet, words);
        pumpUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(internet.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchingTitles() throws Exception {
        InternetActivity internet = startSearch(Robolectric.buildActivity(MainActivity.class).setup().get());
        search(internet, "Star Wars");
        pumpUntil(() -> results(internet) != null);
        assertEquals(1, results(internet).getCount());
        assertEquals("Star Wars", ((MovieResult) results(internet).getItem(0)).getTitle());

        search(internet, "Am\u00e9lie");
        pumpUntil(() -> internet.findViewById(R.id.listviewinternet).getVisibility() == View.VISIBLE);
        assertEquals(1, results(internet).getCount());
    }

    @Test
    public void addSearchResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InternetActivity internet = startSearch(main);
        search(internet, "star");
        pumpUntil(() -> results(internet) != null);
        shadowOf((ListView) internet.findViewById(R.id.listviewinternet)).performItemClick(1);

        Intent started = shadowOf(internet).getNextStartedActivityForResult().intent;
        AddMovieActivity add = Robolectric.buildActivity(AddMovieActivity.class, started).setup().get();
        assertEquals("Star Trek", add.getSupportActionBar().getTitle());
        EditText plot = (EditText) add.findViewById(R.id.et_AddMovieDescription);
        pumpUntil(() -> plot.length() > 0);
        assertTrue(plot.getText().toString().startsWith("A young crew"));
        assertEquals("PG-13", ((Spinner) add.findViewById(R.id.spinner1)).getSelectedItem());

        shadowOf(add).clickMenuItem(R.id.action_add);
        shadowOf(internet).receiveResult(started, shadowOf(add).getResultCode(), null);
        assertTrue(internet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(internet).getResultCode());
        Movie stored = new MovieTableHandler(main).getAllMovies().get(0);
        assertEquals("tt0796366", stored.getImdbID());
        assertEquals("PG-13", stored.getRated());

        shadowOf(main).receiveResult(internet.getIntent(), Activity.RESULT_OK, null);
        assertEquals(1, ((ListView) main.findViewById(R.id.listViewMovies)).getAdapter().getCount());
    }

    @Test
    public void addSearchResultWithoutRating() throws Exception {
        InternetActivity internet = startSearch(Robolectric.buildActivity(MainActivity.class).setup().get());
        search(internet, "Am\u00e9lie");
        pumpUntil(() -> results(internet) != null);
        shadowOf((ListView) internet.findViewById(R.id.listviewinternet)).performItemClick(0);
        Intent started = shadowOf(internet).getNextStartedActivityForResult().intent;
        AddMovieActivity add = Robolectric.buildActivity(AddMovieActivity.class, started).setup().get();
        EditText plot = (EditText) add.findViewById(R.id.et_AddMovieDescription);
        pumpUntil(() -> plot.length() > 0);
        assertEquals("N/A", ((Spinner) add.findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void searchErrorsShowToasts() throws Exception {
        InternetActivity internet = startSearch(Robolectric.buildActivity(MainActivity.class).setup().get());
        searchShows(internet, "", R.string.titleForSearch);
        searchShows(internet, "a", R.string.oneCharacter);
        searchShows(internet, "no such film", R.string.noMovieFound);
        omdb.stop();
        try {
            searchShows(internet, "star wars", R.string.NotConnected);
        } finally {
            omdb = new OmdbStub(Integer.getInteger("http.proxyPort"));
        }
    }
}
