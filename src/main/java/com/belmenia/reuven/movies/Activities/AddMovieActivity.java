/*
 * One edit screen serves three cases chosen by the starting intent: an extra named "id" opens a
 * stored movie for editing, the search-result title extra opens a movie picked from the web
 * search, and neither gives a blank form. In the web case it asks OMDb for plot and rating through
 * SendRequestTask and fills them in when onDataReceived runs. The rating spinner and movieRated
 * stay in step through the spinner's listener and showRated. Saving adds or updates the row
 * through MovieTableHandler, deleting removes it, and both report a result code to the caller
 * before finishing.
 */
package com.belmenia.reuven.movies.Activities;

import Json.MovieDetails;
import Json.SendRequestTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmenia.reuven.movies.R;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import db.Movie;
import db.MovieTableHandler;

public class AddMovieActivity extends AppCompatActivity implements SendRequestTask.OnDataReceivedListener {
    //Constants
    private static final String TAG = "555.AddMovieActivity";
    //variables
    private String movieTitle, movieDescription, movieURL, movieRated, imdbID;
    private EditText etMovieTitle, etMovieDescription, etMovieURL;
    private ImageButton showImageButton;
    private ImageView imageView;
    /**
     * Set once in onCreate from the intent extras; both false means a new movie typed by hand.
     * They decide the action bar title, which menu items show, and whether saving inserts or
     * updates.
     */
    private boolean movieInDatabase, movieFromInternet;
    /**
     * Database id of the movie being edited; only read when movieInDatabase is true.
     */
    private int movieID;
    private ImageView imageRating;
    private Spinner dropdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_add);
        etMovieTitle = (EditText) findViewById(R.id.et_AddMovieTitle);
        etMovieDescription = (EditText) findViewById(R.id.et_AddMovieDescription);
        etMovieURL = (EditText) findViewById(R.id.ed_AddMovieURL);
        showImageButton = (ImageButton) findViewById(R.id.showImageButton);
        imageView = (ImageView) findViewById(R.id.imageViewMovie);
        imageRating = (ImageView) findViewById(R.id.imageRating);
        dropdown = (Spinner) findViewById(R.id.spinner1);
        ratedSpinner();
        Intent intent = getIntent();
        movieInDatabase = intent.hasExtra("id");
        movieFromInternet = intent.hasExtra(InternetActivity.EXTRA_TITLE_INTERNET);
        if (movieInDatabase) {
            hideSoftKeyboard();
            fillUpDataFromDbIntent();
            // showImage reads the URL back from etMovieURL, so it has to run after the fields are
            // filled.
            showImage();
            showRated();
        }
        if (movieFromInternet) {
            // The URL field is hidden but still holds the poster address, which showImage and
            // saveClicked read from it.
            showImageButton.setVisibility(View.GONE);
            etMovieURL.setVisibility(View.GONE);
            hideEditRating();
            hideSoftKeyboard();
            fillUpDataFromInternetIntent();
            // The request runs in the background; description and rating are filled later by
            // onDataReceived.
            requestDetails();
            showImage();
        }
        showImageOnClickListener();
        setActionBar();
    }

    private void hideEditRating() {
        dropdown.setVisibility(View.INVISIBLE);
        TextView ratedTv = (TextView) findViewById(R.id.tvRated);
        ratedTv.setVisibility(View.INVISIBLE);
    }

    private void ratedSpinner() {
        // Order matters: showRated selects by index into this array, so index 3 must stay PG-13
        // and so on.
        String[] items = new String[]{"N/A", "G", "PG", "PG-13", "R", "NC-17","NOT RATED"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner is what sets movieRated, so whatever showRated selects also becomes
                // the saved rating.
                movieRated = (String) adapterView.getItemAtPosition(position);
                Log.i(TAG, movieRated);
                switch (movieRated)
                {
                    case "N/A":
                        imageRating.setImageResource(android.R.color.transparent);
                        break;
                    case "G":
                        imageRating.setImageResource(R.drawable.rated_g);
                        break;
                    case "PG":
                        imageRating.setImageResource(R.drawable.rated_pg);
                        break;
                    case "PG-13":
                        imageRating.setImageResource(R.drawable.rated_pg_13);
                        break;
                    case "R":
                        imageRating.setImageResource(R.drawable.rated_r);
                        break;
                    case "NC-17":
                        imageRating.setImageResource(R.drawable.rated_nc_17);
                        break;
                    case "NOT RATED":
                        imageRating.setImageResource(R.drawable.not_rated);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void hideSoftKeyboard() {
        // Keeps the keyboard closed when the screen opens already filled in.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void fillUpDataFromInternetIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        movieTitle = extras.getString(InternetActivity.EXTRA_TITLE_INTERNET);
        movieURL = extras.getString(InternetActivity.EXTRA_POSTER_INTERNET);
        imdbID = extras.getString(InternetActivity.EXTRA_IMDB_INTERNET);
        etMovieTitle.setText(movieTitle);
        etMovieURL.setText(movieURL);
        showImage();
    }

    private void requestDetails() {
        // Looks up one title by its IMDb id, asking for the short plot.
        new SendRequestTask("http://www.omdbapi.com/?i=" + imdbID.toString() + "&plot=short ", this).execute();
        Log.d(TAG, "Search for details started");
    }

    @Override
    public void onDataReceived(String response) {
        Log.d(TAG, "onDataReceived " + response);
        Gson gson = new Gson();
        // Gson returns null for a null body, which is what the task delivers after a failed
        // request.
        MovieDetails movieDetails = gson.fromJson(response, MovieDetails.class);
        // No details when the request failed
        if (movieDetails == null) {
            return;
        }
        movieDescription = movieDetails.getPlot();
        // A reply of "PG-13", for example, becomes spinner position 3 in showRated.
        movieRated = movieDetails.getRated();
        Log.i(TAG, movieRated.toString());
        etMovieDescription.setText(movieDescription);
        showRated();
    }

    /**
     * Maps a rating string to its spinner position, e.g. "R" to 4; any string outside the list,
     * including "N/A", selects position 0.
     */
    private void showRated() {
        switch (movieRated)
        {
            case "G":
                dropdown.setSelection(1);
                break;
            case "PG":
                dropdown.setSelection(2);
                break;
            case "PG-13":
                dropdown.setSelection(3);
                break;
            case "R":
                dropdown.setSelection(4);
                break;
            case "NC-17":
                dropdown.setSelection(5);
                break;
            case "NOT RATED":
                dropdown.setSelection(6);
                break;
            default:
                dropdown.setSelection(0);
                break;
        }
    }

    /**
     * Reads the keys a caller puts on an edit intent; the id read here is the one used when
     * deleting.
     */
    private void fillUpDataFromDbIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        movieTitle  = extras.getString("title");
        movieID = extras.getInt("id");
        movieDescription = extras.getString("description");
        movieURL = extras.getString("url");
        movieRated = extras.getString("rated");
        imdbID =  extras.getString("imdbID");
        etMovieTitle.setText(movieTitle);
        etMovieDescription.setText(movieDescription);
        etMovieURL.setText(movieURL);
    }

    private void showImageOnClickListener() {
        showImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage();
            }
        });
    }

    private void showImage() {
        // Taking the URL from the field means the preview button shows whatever the user has
        // typed; an empty field leaves the current image in place.
        movieURL = etMovieURL.getText().toString();
        if (!movieURL.isEmpty()) {
            Picasso.with(this)
            .load(movieURL)
            .into(imageView);
        }
    }

    private void setActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Titles the bar with the movie's name when one was passed in, otherwise with the prompt
        // for a new entry.
        if (movieInDatabase || movieFromInternet)
            ab.setTitle(movieTitle);
        else if (!movieInDatabase){
            ab.setTitle(R.string.EnterMovie);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // Delete is offered only for a stored movie; share only when an IMDb id is known, which a
        // blank new form never has.
        if (!movieInDatabase) {
            deleteItem.setVisible(false);
        }
        if (imdbID == null) {
            shareItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Up leaves without saving anything.
        if (id == android.R.id.home) {
            Log.i(TAG, "Back, not saved");
            finish();
            handled = true;
        } else if (id == R.id.action_add) {
            saveClicked();
        } else if (id == R.id.menu_item_share) {
            shareClicked();
        } else if (id == R.id.action_delete) {
            // Removes the row by the id from the intent and returns 201, a code different from
            // RESULT_OK, before closing.
            MovieTableHandler db = new MovieTableHandler(this);
            db.removeMovie(movieID);
            setResult(201);
            finish();
        }
        // Only Up sets handled, so save, share and delete are passed to the base class as well.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void shareClicked() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Check out this movie!");
        // The shared text links the IMDb title page for imdbID.
        sendIntent.putExtra(Intent.EXTRA_TEXT,"Check out this movie http://www.imdb.com/title/" + imdbID + ". ");
        startActivity(Intent.createChooser(sendIntent,"Share link!"));
    }

    /**
     * A title is required: with an empty title only a toast appears and the screen stays open.
     * Otherwise the fields are read again, so edits made after loading are saved, and the movie is
     * inserted when new or updated by its id when it came from the database.
     */
    private void saveClicked() {
        movieTitle = etMovieTitle.getText().toString();
        if (!movieTitle.isEmpty()) {
            movieDescription = etMovieDescription.getText().toString();
            movieURL = etMovieURL.getText().toString();
            MovieTableHandler db = new MovieTableHandler(this);
            if (!movieInDatabase) {
                db.addMovie(new Movie(movieTitle,movieDescription, movieURL, movieRated, imdbID));
            } else if (movieInDatabase) {
                Intent intent = getIntent();
                int movieID = intent.getExtras().getInt("id");
                db.updateMovie(new Movie(movieID, movieTitle, movieDescription, movieURL, movieRated, imdbID));
            }
            // RESULT_OK tells the caller, such as InternetActivity, that something was saved.
            setResult(Activity.RESULT_OK);
            finish();
        }
        else {
            Toast.makeText(this, R.string.NoTitle,Toast.LENGTH_SHORT).show();
        }
    }
}
