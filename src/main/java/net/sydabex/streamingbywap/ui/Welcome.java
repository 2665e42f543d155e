/*
 * Shows a splash screen: loads three animations, starts one each on the title text, the second
 * text and the logo, and after TIME milliseconds (3000) opens ListMenu, finishes itself and
 * applies a slide transition.
 */
package net.sydabex.streamingbywap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydabex.streamingbywap.R;

public class Welcome extends AppCompatActivity {
    private static  int TIME=3000;
    Animation toup, rotate,fade;
    ImageView logow;
    TextView textsplash,textdua;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        toup= AnimationUtils.loadAnimation(this, R.anim.toup);
        fade= AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rotate= AnimationUtils.loadAnimation(this,R.anim.rotate);

        logow=(ImageView) findViewById(R.id.logow);
        textsplash=(TextView)findViewById(R.id.titlesplash);
        textdua=(TextView)findViewById(R.id.owner);

        textsplash.startAnimation(toup);
        textdua.startAnimation(fade);
        logow.startAnimation(rotate);

        // The Runnable runs on the main thread after the delay. finish() removes the splash from
        // the back stack, and overridePendingTransition replaces the default switch animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Welcome.this, ListMenu.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.push_out_up);
            }
        }, TIME);
    }
}
