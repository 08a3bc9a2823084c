/*
 * Shows stored Movie records in the same movie_adaptor row layout used for search results: the
 * title goes to the text view and, if the movie's url is not empty, Picasso loads that address
 * into the image view. getView indexes the list handed to the constructor, which also backs the
 * base ArrayAdapter.
 */
package Adaptors;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenia.reuven.movies.R;
import com.squareup.picasso.Picasso;

import db.Movie;

import java.util.List;

public class MovieAdaptor extends ArrayAdapter<Movie> {
    private final List<Movie> movieArray;
    private final Context context;

    public MovieAdaptor(Context context, int resource, List<Movie> moviesList){
        super(context, resource, moviesList);
        this.context = context;
        this.movieArray = moviesList;
    }

    /**
     * A new row is inflated for each position; a movie with no url keeps the layout's default
     * image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.movie_adaptor,parent,false);
        ImageView movieImage = (ImageView) customView.findViewById(R.id.imageViewMovieAdaptor);
        TextView textViewMovieTitle = (TextView) customView.findViewById(R.id.textViewMovieTitle);
        textViewMovieTitle.setText(movieArray.get(position).getTitle());
        if (!TextUtils.isEmpty(movieArray.get(position).getUrl())) {
            Picasso.with(context)
                    .load(movieArray.get(position).getUrl())
                    .into(movieImage);
        }
        return customView;
    }
}
