package com.belmenia.reuven.movies.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmenia.reuven.movies.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import db.Movie;
import db.MovieTableHandler;

public class MainActivityTest extends AppTest {
    private static final String POSTER = "http://www.omdbapi.com/poster.png";

    private MainActivity startMain(Movie... movies) {
        for (Movie movie : movies) {
            new MovieTableHandler(RuntimeEnvironment.getApplication()).addMovie(movie);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.listViewMovies);
    }

    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textViewMovieTitle)).getText().toString();
    }

    /** Opens AddMovieActivity the way MainActivity started it. */
    private static AddMovieActivity openStarted(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddMovieActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddMovieActivity.class, started.intent).setup().get();
    }

    private static void handBack(MainActivity main, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }

    private static Menu menuOf(AddMovieActivity add) {
        Menu menu = new PopupMenu(add, null).getMenu();
        add.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void startListsStoredMoviesWithPoster() throws Exception {
        MainActivity main = startMain(new Movie("Alien", "", POSTER, "R", null),
                new Movie("Heat", "", "", "R", null));
        ListView list = list(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alien", rowTitle(list, 0));
        assertEquals("Heat", rowTitle(list, 1));
        ImageView poster = (ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.imageViewMovieAdaptor);
        pumpUntil(() -> poster.getDrawable() != null);
    }

    @Test
    public void addMovieByHand() throws Exception {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_new);
        AddMovieActivity add = openStarted(main);
        assertEquals(add.getString(R.string.EnterMovie), add.getSupportActionBar().getTitle());

        shadowOf(add).clickMenuItem(R.id.action_add);
        assertEquals(add.getString(R.string.NoTitle), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(new MovieTableHandler(add).getAllMovies().isEmpty());

        ((EditText) add.findViewById(R.id.et_AddMovieTitle)).setText("Heat");
        ((EditText) add.findViewById(R.id.ed_AddMovieURL)).setText(POSTER);
        add.findViewById(R.id.showImageButton).performClick();
        pumpUntil(() -> ((ImageView) add.findViewById(R.id.imageViewMovie)).getDrawable() != null);
        ((Spinner) add.findViewById(R.id.spinner1)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.rated_r, shadowOf(((ImageView) add.findViewById(R.id.imageRating))
                .getDrawable()).getCreatedFromResId());

        shadowOf(add).clickMenuItem(R.id.action_add);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<Movie> stored = new MovieTableHandler(add).getAllMovies();
        assertEquals("Heat", stored.get(0).getTitle());
        assertEquals("R", stored.get(0).getRated());
        handBack(main, add);
        assertEquals("Heat", rowTitle(list(main), 0));
    }

    @Test
    public void homeLeavesWithoutSaving() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_new);
        AddMovieActivity add = openStarted(main);
        ((EditText) add.findViewById(R.id.et_AddMovieTitle)).setText("Heat");
        shadowOf(add).clickMenuItem(android.R.id.home);
        assertTrue(add.isFinishing());
        assertTrue(new MovieTableHandler(add).getAllMovies().isEmpty());
    }

    @Test
    public void editStoredMovie() {
        MainActivity main = startMain(new Movie("Alien", "Ship crew", "", "R", "tt0078748"));
        shadowOf(list(main)).performItemClick(0);
        AddMovieActivity add = openStarted(main);
        assertEquals("Alien", add.getSupportActionBar().getTitle());
        assertEquals("Ship crew", ((EditText) add.findViewById(R.id.et_AddMovieDescription)).getText().toString());
        assertEquals("R", ((Spinner) add.findViewById(R.id.spinner1)).getSelectedItem());

        ((EditText) add.findViewById(R.id.et_AddMovieTitle)).setText("Aliens");
        shadowOf(add).clickMenuItem(R.id.action_add);
        handBack(main, add);
        List<Movie> stored = new MovieTableHandler(main).getAllMovies();
        assertEquals(1, stored.size());
        assertEquals("tt0078748", stored.get(0).getImdbID());
        assertEquals("Aliens", rowTitle(list(main), 0));
    }

    @Test
    public void deleteStoredMovie() {
        MainActivity main = startMain(new Movie("Alien", "", "", "R", null),
                new Movie("Heat", "", "", "R", null));
        shadowOf(list(main)).performItemClick(0);
        AddMovieActivity add = openStarted(main);
        shadowOf(add).clickMenuItem(R.id.action_delete);
        assertEquals(201, shadowOf(add).getResultCode());
        handBack(main, add);
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("Heat", rowTitle(list(main), 0));
    }

    @Test
    public void shareSendsImdbLink() {
        MainActivity main = startMain(new Movie("Alien", "", "", "R", "tt0078748"));
        shadowOf(list(main)).performItemClick(0);
        AddMovieActivity add = openStarted(main);
        shadowOf(add).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.imdb.com/title/tt0078748"));
    }

    @Test
    public void menuShowsDeleteForStoredAndShareWithImdbId() {
        MainActivity main = startMain(new Movie("Alien", "", "", "R", "tt0078748"),
                new Movie("Heat", "", "", "R", null));
        shadowOf(list(main)).performItemClick(0);
        Menu withImdb = menuOf(openStarted(main));
        assertTrue(withImdb.findItem(R.id.action_delete).isVisible());
        assertTrue(withImdb.findItem(R.id.menu_item_share).isVisible());

        shadowOf(list(main)).performItemClick(1);
        Menu noImdb = menuOf(openStarted(main));
        assertTrue(noImdb.findItem(R.id.action_delete).isVisible());
        assertFalse(noImdb.findItem(R.id.menu_item_share).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_new);
        Menu fresh = menuOf(openStarted(main));
        assertFalse(fresh.findItem(R.id.action_delete).isVisible());
        assertFalse(fresh.findItem(R.id.menu_item_share).isVisible());
        assertTrue(fresh.findItem(R.id.action_add).isVisible());
    }
}
