/*
 * Stand-in for the OMDb API (http://www.omdbapi.com/), which can't be reached here. It answers
 * the two requests the app sends, computed from the movies in stubs/movies.json:
 *   ?s=<words>  {"Search":[the movies whose title holds the words],"Response":"True"}, or
 *               {"Response":"False","Error":"Movie not found!"}
 *   ?i=<imdbID> that movie's details, or {"Response":"False","Error":"Incorrect IMDb ID."}
 * and serves the poster images named in the data from stubs/. The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort setting, pointed at this machine.
 */
package omdb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OmdbStub {
    private static final Path DIR = Path.of("stubs");
    private final Gson gson = new Gson();
    private final List<Map<String, String>> movies;
    private final HttpServer server;

    public OmdbStub(int port) throws IOException {
        try (Reader reader = new FileReader(DIR.resolve("movies.json").toFile(), StandardCharsets.UTF_8)) {
            movies = gson.fromJson(reader, new TypeToken<List<Map<String, String>>>() {}.getType());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith(".png")) {
            Path image = DIR.resolve(Path.of(path).getFileName().toString());
            if (!Files.exists(image)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = gson.toJson(answer(query(exchange.getRequestURI().getRawQuery())))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private Map<String, Object> answer(Map<String, String> params) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (params.containsKey("s")) {
            String words = params.get("s").trim().toLowerCase();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> movie : movies) {
                if (!words.isEmpty() && movie.get("Title").toLowerCase().contains(words)) {
                    Map<String, String> entry = new LinkedHashMap<>();
                    for (String key : new String[]{"Title", "Year", "imdbID", "Poster"}) {
                        entry.put(key, movie.get(key));
                    }
                    found.add(entry);
                }
            }
            if (!found.isEmpty()) {
                answer.put("Search", found);
                answer.put("totalResults", String.valueOf(found.size()));
                answer.put("Response", "True");
                return answer;
            }
            answer.put("Error", "Movie not found!");
        } else {
            for (Map<String, String> movie : movies) {
                if (movie.get("imdbID").equals(params.get("i"))) {
                    answer.putAll(movie);
                    answer.put("Response", "True");
                    return answer;
                }
            }
            answer.put("Error", "Incorrect IMDb ID.");
        }
        answer.put("Response", "False");
        return answer;
    }
}
