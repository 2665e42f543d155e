// Stand-in for the music API at Data.URL, whose server can't be had here. It answers GET /api/musik
// with the songs of a catalogue beside it as a JSON array, and serves the files they name under
// /assets/; a file it doesn't have answers 404. A field left empty in the catalogue is left out.
package musicapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicServer {
    private static final String[] FIELDS = {"id", "judul", "artis", "lagu", "gambar", "lirik", "deskripsi"};
    private HttpServer server;
    private String url;

    public MusicServer(final String catalogue) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/musik", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, songs(catalogue).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/assets/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream file = MusicServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1));
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                answer(exchange, file.readAllBytes());
            }
        });
        server.start();
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    // One song a line: id|judul|artis|lagu|gambar|lirik|deskripsi; lagu, lirik and deskripsi are
    // paths under /assets/ and become links, gambar is a file name under /assets/cover/.
    private String songs(String catalogue) throws IOException {
        JSONArray songs = new JSONArray();
        BufferedReader lines = new BufferedReader(new InputStreamReader(
                MusicServer.class.getResourceAsStream(catalogue), StandardCharsets.UTF_8));
        try {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] values = line.split("\\|", -1);
                JSONObject song = new JSONObject();
                for (int i = 0; i < FIELDS.length; i++) {
                    if (values[i].isEmpty()) continue;
                    if (i == 0) {
                        song.put(FIELDS[i], Integer.parseInt(values[i]));
                    } else if (i == 3 || i == 5 || i == 6) {
                        song.put(FIELDS[i], url + "/assets/" + values[i]);
                    } else {
                        song.put(FIELDS[i], values[i]);
                    }
                }
                songs.put(song);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return songs.toString();
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
