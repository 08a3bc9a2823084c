package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies table in SQLite: add, update, remove and read back all stored movies.
 */
public class MovieTableHandler extends SQLiteOpenHelper {
    private static final String DB_NAME = "movies.db";
    private static final String TABLE = "movies";

    public MovieTableHandler(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "description TEXT, url TEXT, rated TEXT, imdbID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addMovie(Movie movie) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values(movie));
        db.close();
    }

    public void updateMovie(Movie movie) {
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE, values(movie), "id = ?", new String[]{String.valueOf(movie.getId())});
        db.close();
    }

    public void removeMovie(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    public List<Movie> getAllMovies() {
        List<Movie> movies = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            movies.add(new Movie(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return movies;
    }

    private ContentValues values(Movie movie) {
        ContentValues values = new ContentValues();
        values.put("title", movie.getTitle());
        values.put("description", movie.getDescription());
        values.put("url", movie.getUrl());
        values.put("rated", movie.getRated());
        values.put("imdbID", movie.getImdbID());
        return values;
    }
}
