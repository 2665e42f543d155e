/*
 * Decides when and which interstitial and banner ads to show from AdMob and StartApp, using limits
 * read from string resources. Per-day counters of shows and clicks live in the APP_DATA shared
 * preferences, and either status method resets them when the stored yyyyMMdd date differs from
 * today. time_ads adds a minimum gap in minutes that is kept in memory. showIntAd picks a network,
 * either both in sequence or a 3:1 random choice. Each network method checks its status and cap,
 * and failure or closing hands over to the other network through the nextAd argument.
 */
package net.sydabex.streamingbywap.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import net.sydabex.streamingbywap.R;

public class AdManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private Context context;

    /**
     * Holds the per-day counters (admob_clicked, admob_max_int, startapp_clicked,
     * startapp_max_int) and their date, date_ads, so limits survive restarts within a day.
     */
    private SharedPreferences appData;
    /**
     * One editor is shared by every method and puts build up on it until the next apply(), so the
     * daily reset writes all five keys in a single apply.
     */
    private SharedPreferences.Editor appDataEditor;

    //AdController
    private Integer MAX_ADS, MAX_ADS_CLICKED, TIME_ADS;
    private Boolean DOUBLE_ADS, MENU_ADS;
    private String ADMOB_BAN, ADMOB_INT, ADMOB_APP_ID, STARTAPP, STARTAPP_AD_TYPE;
    private Boolean STARTAPP_INT;

    //Local
    private Integer max_ads_clicked, current_date, startapp_clicked, admob_clicked, date_ads,CURRENT_TIME_ADS, adtype_count;
    /**
     * Minute since boot from which time_ads allows the next interstitial; 0 means this instance
     * has not allowed one yet.
     */
    private Integer NEXT_TIME_ADS = 0;
    private Banner startAppBannerMain, startAppBannerExit, startAppBannerTop,startAppBannerBottom;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    private FrameLayout bannerMainLayout,bannerExitLayout,startAppBannerBottomLayout,StartAppBannerTopLayout;
    private FrameLayout.LayoutParams bannerParam;
    private com.google.android.gms.ads.AdView adMobBannerMain, adMobBannerExit;

    private View app_bar_main;
    private View content_main;

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric resource text. Boolean.valueOf
     * gives true only for "true" in any letter case, so any other text turns that option off.
     */
    public AdManager(Context context) {
        this.context = context;

        //////////////////LOAD APP DATA//////////////////
        MAX_ADS = Integer.valueOf(context.getString(R.string.max_ads));
        MAX_ADS_CLICKED = Integer.valueOf(context.getString(R.string.max_ads_clicked));
        TIME_ADS = Integer.valueOf(context.getString(R.string.time_ads));
        DOUBLE_ADS = Boolean.valueOf(context.getString(R.string.double_ads));
        MENU_ADS = Boolean.valueOf(context.getString(R.string.menu_ads));

        ADMOB_APP_ID = context.getString(R.string.admob_app_id);
        ADMOB_INT = context.getString(R.string.admob_int_id);
        ADMOB_BAN = context.getString(R.string.admob_ban_id);

        STARTAPP = context.getString(R.string.startapp_id);
        STARTAPP_INT = Boolean.valueOf(context.getString(R.string.startapp_int));
        STARTAPP_AD_TYPE = context.getString(R.string.startapp_ad_type);
        //////////////////////////////////////////////
        appData = context.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        appDataEditor = appData.edit();
        // Must run after appData is set, since startAppStatus reads and may reset the stored
        // counters.
        startAppInitSDK();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // INTERSTITIAL ADS
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //SHOW INT.AD IN PREFERENCES (DOUBLE_ADS/RANDOM)
    public void showIntAd(String adType){
        // Gates both paths, so no interstitial is tried before TIME_ADS minutes have passed since
        // the last allowed one; the first call of an instance always passes.
        if (!time_ads()) return;
        // StartApp goes first with nextAd "AdMob", so AdMob follows when the StartApp ad is
        // hidden, not displayed, fails to load, finishes a video or is blocked by its limits.
        if (DOUBLE_ADS){    //IF TRUE = ADMOB + STARTAPP
            Log.d("showIntAd", "Double ads");
            startAppInt("AdMob", adType);
        }else {
            Log.d("showIntAd", "Random ads");
            // Three of the four entries are admob, so AdMob is picked with probability 3/4 and
            // StartApp with 1/4.
            String adlist = "admob, admob, admob, startapp"; //RANDOM ADMOB:STARTAPP=3:1
            String [] adArray = adlist.trim().split("\\s*,\\s*");
            String selectedAd = adArray[new Random().nextInt(adArray.length)];
            Log.i("showIntAd", "SelectedAd=" + selectedAd);
            if(selectedAd.equals("admob")){
                adMobInt("null", adType); //adType
                // Repeats adMobInt's own guard. If AdMob was not eligible the request did nothing,
                // so StartApp is tried. If AdMob was eligible but later fails to load, nothing
                // follows, because nextAd is "null".
                if(!(adMobStatus()&&adMobMaxInt(false)&&!ADMOB_INT.isEmpty())){
                    startAppInt("null", adType); //adType
                }
            }else{
                startAppInt("null", adType);
                // Same guard as in startAppInt, so AdMob is tried only when StartApp could not
                // even request an ad.
                if(!(startAppStatus()&&STARTAPP_INT&&startAppMaxInt(false)&&!STARTAPP.isEmpty())){
                    adMobInt("null", adType); //adType
                }
            }
        }
    }

    //SHOW (MENU) INT.AD IN PREFERENCES (TRUE/FALSE)
    public void showIntAdMenu(){
        // The fixed AUTOMATIC type passes through getAdType unchanged.
        if(MENU_ADS) showIntAd("AUTOMATIC"); //CHANGE ADTYPE HERE
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // ADMOB ADS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void adMobInt(final String nextAd, final String adType){
        // AdMob is eligible only while today's clicks are below MAX_ADS_CLICKED, shows are below
        // MAX_ADS and an interstitial id is set. Otherwise control passes straight to StartApp
        // when nextAd asks for it.
        if (!(adMobStatus()&&adMobMaxInt(false)&&!ADMOB_INT.isEmpty())){
            Log.e("adMobInt", "Limit=adMobStatus/adMobMaxInt");
            if (nextAd.equals("StartApp")) startAppInt("null", adType);
            return;
        }
        // Each call creates a new InterstitialAd in the field, replacing the previous one, and the
        // listener shows it as soon as it loads.
        MobileAds.initialize(context, ADMOB_APP_ID);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ADMOB_INT);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // adMobMaxInt(true) counts this show. If the cap was reached between the first
                    // check and loading, the loaded ad is not shown.
                    if (adMobMaxInt(true)) interstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adMobInt", "onAdFailedToLoad=" + errorCode);
                if (nextAd.equals("StartApp")) startAppInt("null", adType);
            }
            @Override
            public void onAdLeftApplication() {
                // Leaving the app is counted as a click towards the daily click limit.
                adMobClicked();
            }
            @Override
            public void onAdClosed() {
                if (nextAd.equals("StartApp")) startAppInt("null", adType);
            }
        });
    }
    /**
     * Falls back to the StartApp banner when AdMob is over its click limit or has no banner id.
     */
    public void adMobBannerMain(Boolean show){
        //IF ADMOB STATUS TRUE ADD ADMOB BANNER
        if(!(adMobStatus()&&!ADMOB_BAN.isEmpty())){
            startAppBannerMain(show);
            return;
        }
        adMobBannerMain = new com.google.android.gms.ads.AdView(context);
        adMobBannerMain.setAdUnitId(ADMOB_BAN);
        adMobBannerMain.setAdSize(AdSize.SMART_BANNER); //BANNER, ADAPTIVE
        adMobBannerMain.loadAd(new AdRequest.Builder().build());
        // Casts context to Activity, and its current layout must contain the banner_main
        // FrameLayout.
        bannerMainLayout = (FrameLayout)((Activity)context).findViewById(R.id.banner_main);
        // Views are cleared before show is checked, so a call with false empties the slot and the
        // loaded banner is never attached.
        bannerMainLayout.removeAllViews();
        if (!show) return;
        bannerMainLayout.addView(adMobBannerMain);
        adMobBannerMain.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                adMobClicked();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adMobBannerMain", "AdMob/onAdFailedToLoad=" + errorCode);
                // After a failed AdMob banner load, the StartApp banner takes over the cleared
                // slot.
                bannerMainLayout.removeAllViews();
                startAppBannerMain(true);
            }
        });
    }
    /**
     * Returns whether today's AdMob show count is below MAX_ADS; when count is true it also stores
     * the count plus one. With MAX_ADS 3, a stored 2 becomes 3 and returns true, and the next call
     * sees 3 and returns false.
     */
    public Boolean adMobMaxInt(Boolean count){
        int max_int = appData.getInt("admob_max_int", 0);
        if(max_int < MAX_ADS){
            if(count) appDataEditor.putInt("admob_max_int", ++max_int).apply(); //MUST BE ++max_int
            Log.i("adMobMaxInt","true=" + max_int);
            return true;
        }else{
            Log.e("adMobMaxInt","false=" + max_int);
        }
        return false;
    }
    /**
     * Increments and stores today's AdMob click count. Once it reaches MAX_ADS_CLICKED,
     * adMobStatus returns false until the day changes.
     */
    public void adMobClicked(){
        admob_clicked = appData.getInt("admob_clicked", 0);
        admob_clicked++;
        appDataEditor.putInt("admob_clicked", admob_clicked).apply();
        Log.e("adMobClicked", "count=" + admob_clicked);
    }
    public Boolean adMobStatus(){
        // Today's date as a yyyyMMdd integer from the device's default time zone, so it changes
        // with the calendar day.
        current_date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
        // A stored 0 means no date yet. Writing today first keeps the reset below from firing on a
        // first run.
        if (appData.getInt("date_ads", 0) == 0) {
            appDataEditor.putInt("date_ads", current_date).apply(); //FOR NEW INSTALL RUN
        }
        date_ads = appData.getInt("date_ads", 0);
        // On a new day the click and show counters of both networks go to 0, whichever status
        // method notices first.
        if(!date_ads.equals(current_date)){ //FOR NEW DAY RUN
            appDataEditor.putInt("date_ads", current_date);
            appDataEditor.putInt("admob_clicked", 0);
            appDataEditor.putInt("admob_max_int", 0);
            appDataEditor.putInt("startapp_clicked", 0);
            appDataEditor.putInt("startapp_max_int", 0).apply();
            Log.e("adMobStatus", "Reset data!");
        }
        admob_clicked = appData.getInt("admob_clicked", 0);
        max_ads_clicked = MAX_ADS_CLICKED;
        if(admob_clicked < max_ads_clicked){
            Log.i("adMobStatus", "true=" + admob_clicked);
            return true;
        }else{
            Log.e("adMobStatus", "false=" + admob_clicked);
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // STARTAPP ADS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void startAppInitSDK(){
        // Init Start.io interstitial ads
        if(!(startAppStatus()&&!STARTAPP.isEmpty())) return;
        // Each call makes a new StartAppAd and calls StartAppSDK.init again. When StartApp is over
        // its click limit or has no id, the method returns early and startAppAd keeps its previous
        // value.
        startAppAd = new StartAppAd(context);
        StartAppSDK.init(context, STARTAPP, false);
        StartAppAd.disableSplash();
    }
    /**
     * With nextAd "AdMob", every way the attempt can end calls adMobInt with nextAd "null", so the
     * chain stops after AdMob.
     */
    public void startAppInt(final String nextAd, final String adType){
        if(!(startAppStatus()&&startAppMaxInt(false)&&STARTAPP_INT&&!STARTAPP.isEmpty())){
            Log.e("startAppInt", "Limit=startAppStatus/startAppMaxInt");
            // Passing "default" makes getAdType pick from the configured type list rather than
            // reuse the caller's type.
            if (nextAd.equals("AdMob")) adMobInt("null", "default"); //INTENTIONALLY DEFAULT TYPE FOR GENERAL ADS
            return;
        }
        // The guard above already passed startAppStatus with a non-empty id, so this call does
        // create startAppAd.
        startAppInitSDK();
        // AdMode.valueOf throws IllegalArgumentException for a name that is not an enum constant,
        // so any adType other than "default" must already be a valid mode name.
        startAppAd.loadAd(StartAppAd.AdMode.valueOf(getAdType(adType)), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Counts this show. Once MAX_ADS is reached, the received ad is dropped and no
                // AdMob follow-up runs.
                if(!startAppMaxInt(true)) return;
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            if (nextAd.equals("AdMob")) adMobInt("null", "default");
                        }
                        @Override
                        public void adDisplayed(Ad ad) {
                        }
                        @Override
                        public void adClicked(Ad ad) {
                            startAppClicked();
                        }
                        @Override
                        public void adNotDisplayed(Ad ad) {
                            Log.e("startAppInt", "adNotDisplayed=" + ad.getErrorMessage());
                            if (nextAd.equals("AdMob")) adMobInt("null", "default");
                        }
                    });
                }
                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.e("startAppInt", "onFailedToReceiveAd=" + ad.getErrorMessage());
                    if (nextAd.equals("AdMob")) adMobInt("null", "default");
                }
            });
            // Completing a video also continues to AdMob when nextAd asks for it.
            startAppAd.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    if(nextAd.equals("AdMob")) adMobInt("null", "default");
                }
            });
    }
    /**
     * Returns adType unchanged unless it is "default"; then it picks a random entry of the
     * comma-separated STARTAPP_AD_TYPE and keeps it only if it is one of the four listed modes.
     * For "VIDEO, BANNER", picking BANNER matches none and yields AUTOMATIC.
     */
    public String getAdType(String adType){
        //ONLY VALID TYPE APPROVED
        if(!adType.equals("default")) return adType; //INTENTIONALLY DEFAULT TYPE FOR GENERAL ADS
        String adlist = STARTAPP_AD_TYPE;
        String[] adArray = adlist.trim().split("\\s*,\\s*");
        String selectedType = adArray[new Random().nextInt(adArray.length)];
        String[] validTypes = {"VIDEO", "AUTOMATIC", "OFFERWALL", "REWARDED_VIDEO"};
        // The listed names are distinct, so the count ends at 0 or 1.
        adtype_count =0;
        for (String type : validTypes){
            if(type.equals(selectedType)) adtype_count++;
            Log.d("getAdType", "VAL=" + type + "|count=" + Integer.toString(adtype_count));
        }
        if(adtype_count > 0) {
            Log.i("getAdType", "VALID=" + selectedType);
            return selectedType;
        }
        Log.i("getAdType", "INVALID=AUTOMATIC");
        return "AUTOMATIC";
    }
    /**
     * Places a full-width, bottom-aligned StartApp banner in banner_main. With no StartApp id
     * nothing changes; with show false or StartApp over its click limit, the slot is left empty.
     */
    public void startAppBannerMain(Boolean show){
        if(STARTAPP.isEmpty()) return;
        startAppInitSDK(); //BANNER MAIN AS DEFAULT STARTAPP BANNER

        //SETUP BANNER VIEW LAYOUT
        startAppBannerMain = new Banner(context);
        bannerMainLayout = (FrameLayout) ((Activity) context).findViewById(R.id.banner_main);
        bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParam.gravity = Gravity.BOTTOM;

        bannerMainLayout.removeAllViews();
        if(!show||!startAppStatus()) return;
        bannerMainLayout.addView(startAppBannerMain, bannerParam);
        startAppBannerMain.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }
            @Override
            public void onFailedToReceiveAd(View view) {
                Log.e("startAppBannerMain", "onFailedToReceiveAd=" + view);
            }
            @Override
            public void onClick(View view) {
                // Banner clicks count towards StartApp's daily click limit.
                startAppClicked();
            }

        });
    }
    /**
     * Same cap as adMobMaxInt but on the separate startapp_max_int counter, so each network may
     * show up to MAX_ADS interstitials a day.
     */
    public Boolean startAppMaxInt(Boolean count){
        int max_int = appData.getInt("startapp_max_int", 0);
        if(max_int < MAX_ADS){
            if(count) appDataEditor.putInt("startapp_max_int", ++max_int).apply(); //MUST BE ++max_int
            Log.i("startAppMaxInt","true=" + max_int);
            return true;
        }else{
            Log.e("startAppMaxInt","false=" + max_int);
        }
        return false;
    }
    public void startAppClicked(){
        startapp_clicked = appData.getInt("startapp_clicked", 0);
        startapp_clicked++;
        appDataEditor.putInt("startapp_clicked", startapp_clicked).apply();
        Log.e("startAppClicked", "count=" + startapp_clicked);
    }
    /**
     * Same date handling as adMobStatus, then compares StartApp's click count with
     * MAX_ADS_CLICKED.
     */
    public Boolean startAppStatus(){
        current_date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
        if (appData.getInt("date_ads", 0) == 0) {
            appDataEditor.putInt("date_ads", current_date).apply(); //FOR NEW INSTALL RUN
        }
        date_ads = appData.getInt("date_ads", 0);
        if(!date_ads.equals(current_date)){ //FOR NEW DAY RUN
            appDataEditor.putInt("date_ads", current_date);
            appDataEditor.putInt("admob_clicked", 0);
            appDataEditor.putInt("admob_max_int", 0);
            appDataEditor.putInt("startapp_clicked", 0);
            appDataEditor.putInt("startapp_max_int", 0).apply();
            Log.e("startAppStatus", "Reset data!");
        }
        startapp_clicked = appData.getInt("startapp_clicked", 0);
        max_ads_clicked = MAX_ADS_CLICKED;
        if(startapp_clicked < max_ads_clicked){
            Log.i("StartAppStatus", "true=" + startapp_clicked);
            return true;
        }else{
            Log.e("StartAppStatus", "false=" + startapp_clicked);
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //TIME ADS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public Boolean time_ads() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and dividing by
        // 60000 gives whole minutes.
        CURRENT_TIME_ADS = (int) (SystemClock.elapsedRealtime() / 60000); //MINUTES SINCE BOOT
        // With TIME_ADS 5 and a first call at minute 100, NEXT_TIME_ADS becomes 105. A call at 103
        // returns false; one at 106 returns true and moves it to 111. A new AdManager starts again
        // from 0.
        if(NEXT_TIME_ADS ==0){  //0 FOR ONLY ONE TIME RUN
            NEXT_TIME_ADS = CURRENT_TIME_ADS + TIME_ADS;
            Log.d("NEXTIMEADS","TIME==" + NEXT_TIME_ADS);
            return true;
        }else if(CURRENT_TIME_ADS >= NEXT_TIME_ADS){
            Log.d("NEXTIMEADS","TIME>=" + NEXT_TIME_ADS);
            NEXT_TIME_ADS = CURRENT_TIME_ADS + TIME_ADS;
            return true;
        }else Log.d("NEXTIMEADS","CURRENT_TIME_ADS=" + CURRENT_TIME_ADS);
        return false;
    }
}
