/*
 * Turns each MovieResult from a web search into a row of the movie_adaptor layout, showing its
 * title and, when the result has a poster address, loading that image through Picasso. The list
 * passed to the constructor is the same one the base ArrayAdapter holds, and getView reads rows
 * from it by position.
 */
package Adaptors;

import Json.MovieResult;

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

import java.util.List;

public class InternetAdapter extends ArrayAdapter<MovieResult> {
    private final List<MovieResult> movieResultArray;
    private final Context context;

    public InternetAdapter(Context context, int resource, List<MovieResult> moviesList){
        super(context, resource, moviesList);
        this.context = context;
        this.movieResultArray = moviesList;
    }

    /**
     * Inflates a fresh row on every call; an empty or null poster leaves the image view as the
     * layout defines it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //set layout
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.movie_adaptor,parent,false);
        ImageView movieImage = (ImageView) customView.findViewById(R.id.imageViewMovieAdaptor);
        TextView textViewMovieTitle = (TextView) customView.findViewById(R.id.textViewMovieTitle);
        textViewMovieTitle.setText(movieResultArray.get(position).getTitle());
        if (!TextUtils.isEmpty(movieResultArray.get(position).getPoster())) {
            Picasso.with(context)
                    .load(movieResultArray.get(position).getPoster())
                    .into(movieImage);
        }
        return customView;
    }
}
