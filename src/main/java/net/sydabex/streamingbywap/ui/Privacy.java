/*
 * Shows the bundled privacy page from Data.privacy in a WebView, inside a centred window with a
 * transparent background sized to 90% of the screen in each dimension.
 */
package net.sydabex.streamingbywap.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.model.Data;

public class Privacy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        DisplayMetrics dm = new DisplayMetrics();
        WebView lirikcov = (WebView) findViewById(R.id.lirik_view);
        lirikcov.loadUrl(Data.privacy);
        lirikcov.getSettings().setJavaScriptEnabled(true);
        lirikcov.setBackgroundColor(Color.TRANSPARENT);
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // On a 1080x1920 display the window becomes 972x1728.
        getWindow().setLayout((int)(width*0.9),(int)(height*0.9));
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        // Zero offsets keep the window exactly centred by the CENTER gravity; the attributes take
        // effect only once they are passed back to setAttributes.
        wmlp.x = 0;
        wmlp.y = 0;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(wmlp);
    }
}
