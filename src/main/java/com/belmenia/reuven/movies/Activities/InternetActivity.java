/*
 * Searches OMDb by title from a text field placed in the action bar and lists the matches.
 * makeSearch starts a SendRequestTask, onDataReceived parses the reply with Gson into a
 * SearchResult and replaces the list's adapter, and a tap on a row opens AddMovieActivity with the
 * row's title, IMDb id and poster. When that screen reports RESULT_OK, this activity passes
 * RESULT_OK on and finishes too, so a saved movie closes both screens.
 */
package com.belmenia.reuven.movies.Activities;

import Adaptors.InternetAdapter;

import Json.MovieResult;
import Json.SearchResult;
import Json.SendRequestTask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenia.reuven.movies.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InternetActivity extends AppCompatActivity
        implements SendRequestTask.OnDataReceivedListener {
    //Extra's
    public static final String EXTRA_TITLE_INTERNET = "title from internet";
    /**
     * These keys and the title key above are read by AddMovieActivity through the same constants;
     * there the title key's presence selects web mode.
     */
    public static final String EXTRA_POSTER_INTERNET = "poster";
    public static final String EXTRA_IMDB_INTERNET = "imbd";
    //Constants
    private static final String TAG = "555.Internet";
    private static final int REQUEST_MOVIE_SAVE = 103;
    //Variable
    ListView listView;
    ProgressBar progressBar;
    EditText etSearch;
    String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_internet);
        customActionBar();
        listView = (ListView) findViewById(R.id.listviewinternet);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until a search is running.
        progressBar.setVisibility(View.INVISIBLE);
        onItemClick();

    }

    private void customActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_view);
        // The search field lives in the custom action-bar view, so it is found there rather than
        // in the activity layout.
        etSearch = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query; returning false leaves the
                // event to the default handling.
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    makeSearch();
                }
                return false;
            }
        });
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.i(TAG, "Back, not saved");
            finish();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void makeSearch() {
            // Spaces become "+" and the text is lowercased, e.g. "Star Wars" to "star+wars". The
            // one-character check runs after this, so a single space, now "+", is also refused.
            search = etSearch.getText().toString().replaceAll(" ", "+").toLowerCase();
            if (search.isEmpty()) {
                Toast.makeText(this, R.string.titleForSearch,Toast.LENGTH_SHORT).show();
            }
            else if (search.length() == 1) {
                Toast.makeText(this, R.string.oneCharacter, Toast.LENGTH_SHORT).show();
            }
            else {
                // The list is hidden and the progress bar shown until onDataReceived swaps them
                // back.
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                // Uri.encode keeps "+" unescaped, so the word separators survive while other
                // special characters are percent-encoded.
                new SendRequestTask("http://www.omdbapi.com/?s=" + Uri.encode(search, "+"),
                                                        this).execute();
                Log.d(TAG, "Search started");
                }
}

    @Override
    public void onDataReceived(String response)
    {
        Log.d(TAG, "onDataReceived " + response);
        Gson gson = new Gson();
        // A null body from a failed request parses to null, which is reported as not connected; a
        // reply without a Search array gives the no-movie-found message.
        SearchResult searchResult = gson.fromJson(response, SearchResult.class);
        ArrayList<MovieResult>  movieResultList = new ArrayList<>();
        if (searchResult == null) {
            Toast.makeText(this,R.string.NotConnected, Toast.LENGTH_SHORT).show();
        }
        else if (searchResult.getSearch() == null) {
            Toast.makeText(this, R.string.noMovieFound, Toast.LENGTH_SHORT).show();
        }
        else {
            for (MovieResult m : searchResult.getSearch()) {
                movieResultList.add(m);
            }
        }
        // The adapter is replaced in every case, so a failed or empty search clears the previous
        // results.
        InternetAdapter customAdapter = new InternetAdapter(InternetActivity.this, 0, movieResultList);
        listView.setAdapter(customAdapter);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

    }

    private void onItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MovieResult movieResult = (MovieResult) adapterView.getItemAtPosition(position);
                Log.i(TAG, movieResult.getTitle() + " " + movieResult.getImdbID() + " " + movieResult.getPoster());
                Intent intent = new Intent(InternetActivity.this, AddMovieActivity.class);
                Bundle extras = new Bundle();
                extras.putString(EXTRA_TITLE_INTERNET, movieResult.getTitle());
                extras.putString(EXTRA_IMDB_INTERNET, movieResult.getImdbID());
                extras.putString(EXTRA_POSTER_INTERNET, movieResult.getPoster());
                intent.putExtras(extras);
                // Started for a result so a save there can close this screen as well.
                startActivityForResult(intent, REQUEST_MOVIE_SAVE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out, keeps the search list open for another
        // pick.
        if (requestCode == REQUEST_MOVIE_SAVE && resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "OnActivityResult method called from Internet Activity");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
