/*
 * Start screen of the app. On creation it starts the ad SDK through AdManager, shows a banner,
 * initialises OneSignal push handling, animates the menu in and wires four cards. The playlist
 * card asks for confirmation, then opens MainActivity and shows an interstitial. The rate card
 * opens the store listing, the privacy card opens Privacy, and the exit card confirms and then
 * finishes. To leave with back, it must be pressed twice within two seconds, tracked by a flag
 * that a delayed task resets.
 */
package net.sydabex.streamingbywap.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.utility.AdManager;

public class ListMenu extends AppCompatActivity {
    private TextView textMenu;
    CardView playlist;
    CardView rate,privacy;
    CardView buttonx;
    GridLayout framegrid;
    Animation toup;
    /**
     * Set by the first back press and cleared two seconds later; while it is true, the next back
     * press exits.
     */
    Boolean doubleExit = false;
    private AdManager AM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_menu);
        // The SDK is started before the banner is requested, in the same order used by the other
        // screens.
        AM = new AdManager(this);
        AM.startAppInitSDK();
        AM.adMobBannerMain(true);
        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the device is unsubscribed when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        toup = AnimationUtils.loadAnimation(this, R.anim.toup);
        textMenu = (TextView) findViewById(R.id.txtWelcome);
        playlist = (CardView) findViewById(R.id.playlist);
        framegrid = (GridLayout) findViewById(R.id.framegrid);
        rate = (CardView) findViewById(R.id.Ratebutton);
        privacy = (CardView) findViewById(R.id.aboutus);
        buttonx = (CardView) findViewById(R.id.buttonX);
        // The grid and the welcome text share one Animation instance, so they slide in together.
        framegrid.setAnimation(toup);
        textMenu.setAnimation(toup);
        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListMenu.this);
                builder.setTitle("CATATAN");
                builder.setMessage("Konten dalam aplikasi ini memerlukan internet");
                // The negative button only closes the dialog.
                builder.setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("LANJUTKAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent homeintent = new Intent(ListMenu.this, MainActivity.class);
                        startActivity(homeintent);
                        // Finishing here means back from MainActivity has nothing to return to, so
                        // MainActivity starts a new ListMenu instead.
                        ListMenu.this.finish();
                        // Called right after startActivity and finish so that the slide animations
                        // replace the default transition.
                        overridePendingTransition(R.anim.in_right, R.anim.out_left);
                        AM.showIntAd("default");
                    }
                });
                builder.setCancelable(true);
                builder.show();

            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket();
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListMenu.this,Privacy.class);
                startActivity(intent);
            }
        });
        buttonx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        ListMenu.this);
                alertDialogBuilder.setTitle("Tutup Aplikasi Sekarang !!");	
                alertDialogBuilder
                        .setMessage("Anda Ingin Keluar Aplikasi?")
                        .setCancelable(false)
                        .setPositiveButton("Ya",
                                new DialogInterface.OnClickListener() {
                                    public void onClick( DialogInterface dialog,
                                                          int id) {
                                        ListMenu.this.finish();
                                    }
                                })

                        .setNegativeButton("Tidak",
                                new DialogInterface.OnClickListener() {
                                    public void onClick( DialogInterface dialog,
                                                          int id) {
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    private void launchMarket() {
        // A market URI opens the store app on this package's own listing; if no app handles the
        // scheme, startActivity throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Developer Not Found",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window falls through to the default back handling, which
        // finishes the activity.
        if (doubleExit) {
            super.onBackPressed();
            return;
        }
        this.doubleExit = true;
        Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag resets. For example, presses at 0 s and 1.5 s exit, while presses
        // at 0 s and 2.5 s just show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleExit = false;

            }
        }, 2000);
    }
}
