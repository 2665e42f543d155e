/*
 * Player screen for one song. The stream URL, metadata, lyric and description addresses arrive as
 * Intent extras under the Data keys. playerload creates a MediaPlayer and prepares it
 * asynchronously, keeping controls disabled until onPrepared sets the seek bar maximum to the
 * duration in milliseconds. playpause starts playback, installs the completion listener and begins
 * a self-reposting one-second tick that moves the seek bar and timer. Seek-bar drags, the 5-second
 * skip buttons and the repeat toggle all act on that one player, which both back paths stop,
 * release and detach from the tick.
 */
package net.sydabex.streamingbywap.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.design.CircularSeekBar;
import net.sydabex.streamingbywap.model.Data;
import net.sydabex.streamingbywap.utility.AdManager;

public class ListenNow extends AppCompatActivity {
    /**
     * Created in playerload; both back paths release it, and after that it must not be used again.
     */
    private MediaPlayer playerMusic = null;
    private int musicPosition = 0;
    private TextView timer;
    private String lagu,judul,artis,lirikmusik,gambarartis,deskripsi;
    /**
     * Holds the most recently posted tick so the back paths can remove it from the handler; each
     * tick replaces it with a new one.
     */
    private Runnable runnable;
    private Button buttonplay,forward,backward;
    private CircularSeekBar seekBar;
    private CircleImageView thumbnail;
    private Bundle list;
    private Handler handler;
    Animation fade;
    GridLayout gridlay;
    CardView backpres;
    Dialog myDialog;
    ImageView btnrepeat;
    /**
     * Starts false; it is read only when playback completes.
     */
    private boolean isRepeat ;
    /**
     * Skip step in milliseconds for each direction.
     */
    private int ForwardTime = 5000, BackwardTime = 5000 ;
    private AdManager AM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_now);
        list = getIntent().getExtras();
        lagu = list.getString(Data.linking);
        judul = list.getString(Data.judul);
        artis = list.getString(Data.artis);
        gambarartis = list.getString(Data.gambar);
        lirikmusik = list.getString(Data.lirik);
        deskripsi = list.getString(Data.des);
        fade = AnimationUtils.loadAnimation(this, R.anim.toup);
        AM = new AdManager(this);
        AM.startAppInitSDK();
        AM.adMobBannerMain(true);
        handler = new Handler();
        buttonplay = (Button) findViewById(R.id.play);
        TextView txtjudul = (TextView) findViewById(R.id.judul_lagu);
        TextView txtartis = (TextView) findViewById(R.id.artisofsong);
        seekBar = (CircularSeekBar) findViewById(R.id.seekbar);
        thumbnail = (CircleImageView) findViewById(R.id.artisimg);
        backpres = (CardView) findViewById(R.id.backpress);
        timer = (TextView)findViewById(R.id.time);
        gridlay = (GridLayout)findViewById(R.id.gridlay);
        forward = (Button)findViewById(R.id.forward);
        backward = (Button)findViewById(R.id.backward);
        btnrepeat = (ImageView) findViewById(R.id.repeat);
        gridlay.setAnimation(fade);
        myDialog = new Dialog(this);
        txtjudul.setText(judul);
        txtartis.setText("By "+artis);
        // The cover file name is appended to the server's cover folder; the bundled image shows
        // while loading and on any load error.
        Glide.with(getApplicationContext()).load(Data.URL+"/assets/cover/"+gambarartis).apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image)
                .error(R.drawable.image)).into(thumbnail);
        // Runs before any listener is attached. The play, skip and seek controls stay disabled
        // until preparation finishes, and if the source cannot be set they stay disabled.
        playerload();
        buttonplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int i, boolean b) {
                // Seeks only when the flag b is true; progress values are positions in
                // milliseconds, because the maximum was set to the duration.
                if (b){
                    playerMusic.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
            }
        });
        backpres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops and releases the player and removes the pending tick, so no tick runs
                // against a released player after the screen finishes.
                if (playerMusic != null ){
                    playerMusic.stop();
                    playerMusic.release();
                    handler.removeCallbacks(runnable);
                }
                ListenNow.this.finish();
                ListenNow.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            }
        });
        // Clamps to the duration. At 58000 ms in a 60000 ms song, 58000 + 5000 is past the end, so
        // the seek goes to 60000.
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = playerMusic.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if(currentPosition + ForwardTime <= playerMusic.getDuration()){
                    // forward song
                    playerMusic.seekTo(currentPosition + ForwardTime);
                }else{
                    // forward to end position
                    playerMusic.seekTo(playerMusic.getDuration());
                }
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = playerMusic.getCurrentPosition();
                // Clamps at zero. From 3000 ms, 3000 - 5000 is negative, so the seek goes to 0.
                if(currentPosition - BackwardTime >= 0){
                    // backward song
                    playerMusic.seekTo(currentPosition - BackwardTime);
                }else{
                    // backward to starting position
                    playerMusic.seekTo(0);
                }
            }
        });
        btnrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Toggles the flag and swaps the icon; the change takes effect at the next
                    // completion, through the listener set in playlagi.
                    if (isRepeat == true){
                        isRepeat = false;
                        // make repeat to false
                        Toast.makeText(getApplicationContext(), "Repeat OFF", Toast.LENGTH_SHORT).show();
                        btnrepeat.setImageResource(R.drawable.repeat);
                    }else{
                        // make repeat to true
                        isRepeat = true;
                        Toast.makeText(getApplicationContext(), "Repeat ON", Toast.LENGTH_SHORT).show();
                        btnrepeat.setImageResource(R.drawable.repeate_on);
                    }
            }
        });
    }
    @Override
    public void onBackPressed(){
            // The default handling runs first and finishes the activity; the player cleanup below
            // still runs within this same call.
            super.onBackPressed();
        if (playerMusic != null ){
                    playerMusic.stop();
                    playerMusic.release();
                    handler.removeCallbacks(runnable);
                }
        ListenNow.this.finish();
        ListenNow.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    private void playpause() {
        // Starting switches the icon, starts the player, then installs the completion listener and
        // posts a fresh tick, which restarts the loop that a pause ended.
        if (!playerMusic.isPlaying()){
            buttonplay.setBackgroundResource(R.drawable.pause);
            playerMusic.start();
            playlagi();
            changeSeekbar();
        }else{
            pausemusic();
        }

    }

    private void changeSeekbar() {
        // Runs once per second while playing. It updates the seek bar and reposts itself only
        // while the player is still playing, so a pause or the end of the track stops the loop on
        // the next tick.
        seekBar.setProgress(playerMusic.getCurrentPosition());
        if (playerMusic.isPlaying()){
            runnable=new Runnable() {
                @Override
                public void run() {
                    changeSeekbar();
                    timer.setText(getTimeString(playerMusic.getCurrentPosition()));
                }
            };
            handler.postDelayed(runnable,1000);

        }

    }

    private void playerload() {
        setControlsEnabled(false);
        playerMusic = new MediaPlayer();
        try {
            // For a remote URL, prepareAsync loads in the background; onPrepared is then delivered
            // on the thread that created the player, here the main thread.
            playerMusic.setDataSource(lagu);
            playerMusic.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The seek bar range is 0 to the duration in ms, so seek-bar progress and
                    // playback position use the same units.
                    seekBar.setMax(playerMusic.getDuration());
                    setControlsEnabled(true);
                }
            });
            playerMusic.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void setControlsEnabled(boolean enabled) {
        buttonplay.setEnabled(enabled);
        forward.setEnabled(enabled);
        backward.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
private void playlagi() {
    playerMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // With repeat on, the completed player is no longer playing, so playpause takes the
            // start branch and plays again from the beginning.
            if (isRepeat == true){
                playpause();
            }else {
                // Otherwise the play icon is restored, and the tick stops on its own because the
                // player is no longer playing.
                buttonplay.setBackgroundResource(R.drawable.play);
            }

        }
    });
}
    private void pausemusic() {
        buttonplay.setBackgroundResource(R.drawable.play);
        playerMusic.pause();
        musicPosition=playerMusic.getCurrentPosition();
    }
    // Formats as mm:ss; whole hours are dropped
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        // For 3725000 ms: 3725000 % 3600000 = 125000, which gives 2 minutes and 5 seconds, printed
        // as 02:05.
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    public void ShowPopup(View v) {
        // The one shared dialog is refilled on each call with the lyrics layout, and the lyric
        // extra is loaded as a URL into its WebView.
        myDialog.setContentView(R.layout.activity_lirik);
        TextView txtclose = (TextView) myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        TextView txt_judul = (TextView) myDialog.findViewById(R.id.judul);
        WebView lirikcov = (WebView) myDialog.findViewById(R.id.lirik_view);
        lirikcov.loadUrl(lirikmusik);
        lirikcov.getSettings().setJavaScriptEnabled(true);
        lirikcov.setBackgroundColor(Color.TRANSPARENT);
        txt_judul.setText(judul);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });

        // The animation style and transparent background are set on every show, because ShowDes
        // sets a different style on the same dialog.
        myDialog.getWindow().setWindowAnimations(R.style.LeftStyle);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }
    public void ShowDes(View v) {
        // Uses the same dialog as ShowPopup, reloaded with the description layout; the description
        // extra is loaded as a URL.
        myDialog.setContentView(R.layout.activity_description);
        TextView txtclose = (TextView) myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        WebView lirikcov = (WebView) myDialog.findViewById(R.id.lirik_view);
        lirikcov.loadUrl(deskripsi);
        lirikcov.getSettings().setJavaScriptEnabled(true);
        lirikcov.setBackgroundColor(Color.TRANSPARENT);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().setWindowAnimations(R.style.RightStyle);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }

}
