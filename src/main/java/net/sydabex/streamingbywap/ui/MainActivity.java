/*
 * Song list screen. Once the refresh layout is queued for display, it fetches a JSON array from
 * the server, turns each object into a Songs through setters keyed by the Data constants, and
 * gives the list to a new MusicAdapter on the RecyclerView. Pull-to-refresh clears the shared
 * list, shows it empty and fetches again. Back, from either the device button or the back card,
 * starts a fresh ListMenu and finishes this screen.
 */
package net.sydabex.streamingbywap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.adapter.MusicAdapter;
import net.sydabex.streamingbywap.model.Data;
import net.sydabex.streamingbywap.model.Songs;
import net.sydabex.streamingbywap.utility.AdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private JsonArrayRequest ArrayRequest;
    /**
     * One list is shared by every fetch; onRefresh clears it first, since otherwise a second fetch
     * would append duplicate rows.
     */
    private ArrayList<Songs> song = new ArrayList<Songs>();
    MusicAdapter musicAdapter;
    CardView backpres;
    private AdManager AM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipedown);
        recyclerView = (RecyclerView) findViewById(R.id.list_song);
        backpres = (CardView) findViewById(R.id.backpress);
        AM = new AdManager(this);
        AM.startAppInitSDK();
        AM.adMobBannerMain(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe1,R.color.swipe2,R.color.swipe3);
        swipeRefreshLayout.setOnRefreshListener(MainActivity.this);
        // Runs the first fetch after the layout is queued for display, so setRefreshing(true) in
        // callingjson acts on an attached view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                callingjson();

            }
        });
        backpres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backmenu = new Intent(MainActivity.this,ListMenu.class);
                startActivity(backmenu);
                MainActivity.this.finish();
                MainActivity.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            }
        });

    }

    public void share(View v){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the share_message string, a newline, and then the store page address
        // for this package.
        sendIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_message)+"\n"+ "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
    @Override
    public void onBackPressed() {
        // Back never returns to a previous screen, because ListMenu finished itself when it opened
        // this one; a new instance is started instead.
        Intent intend = new Intent(MainActivity.this,ListMenu.class);
        startActivity(intend);
        MainActivity.this.finish();
        MainActivity.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }

    @Override
    public void onRefresh() {
        // The empty list is shown at once, so the old rows disappear while the new request runs.
        song.clear();
        adapterview(song);
        callingjson();
    }
    private void callingjson(){
        swipeRefreshLayout.setRefreshing(true);
        // The base URL and directory are joined with a slash, and the response must be a JSON
        // array of song objects.
        ArrayRequest = new JsonArrayRequest(Data.URL+"/"+Data.Directory, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0;i < response.length();i++){
                    // Each item is parsed in its own try block. An object that lacks any of the
                    // seven keys, or whose id cannot be read as an int, is skipped, and the rest
                    // are still added.
                    try {
                        JSONObject listing = response.getJSONObject(i);
                        Songs songs = new Songs();
                        songs.setId_lagu(listing.getInt(Data.id));
                        songs.setJudul(listing.getString(Data.title));
                        songs.setArtis(listing.getString(Data.artist));
                        songs.setLink(listing.getString(Data.link));
                        songs.setGambar(listing.getString(Data.pict));
                        songs.setLirik(listing.getString(Data.lyric));
                        songs.setDeskripsi(listing.getString(Data.description));
                        song.add(songs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter and layout manager are rebuilt after every fetch instead of
                // notifying the existing adapter.
                adapterview(song);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the list keeps whatever it held, which is empty
                // after a refresh.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Failed to load songs", Toast.LENGTH_SHORT).show();
            }
        });
        // A new request queue is created for every fetch.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(ArrayRequest);

    }
    private void adapterview(ArrayList<Songs> listings){
        musicAdapter = new MusicAdapter(this,listings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(musicAdapter);
    }

}
