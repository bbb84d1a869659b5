/*
 * Runs a round-based game of finding the odd character. It fills a text view with a grid of one
 * repeated character that hides a single different one, and makes the odd character and its
 * neighbours clickable. Each hit counts toward a target score kept in Database, and reaching the
 * target shows a dialog that restarts the activity with the next mode row from Database. A total
 * play-time chronometer is restored from Database and saved back to it around every pause, ad,
 * dialog and exit, while a repeating timer refreshes the average seconds per point and reveals the
 * skip button. Banner, interstitial and rewarded ads are set up in reklam(), which onCreate must
 * call before any ad object is used.
 */
package com.galnero.difference.finddifference;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Font size and grid dimensions; these defaults stay in effect when the level extra is outside
     * 1 to 4.
     */
    private int size = 25;
    private int row = 10;
    private int column = 14;

    private TextView nextLevelText,criminalText,averageText;

    /**
     * nowLevel is the points scored in the current mode and nextLevel the target; the average-time
     * display divides by nowLevel, so it is skipped while that is zero.
     */
    private int nextLevel, nowLevel;
    private Animation newTextAnimation,falseAnimation,scoreAnimation;
    /**
     * timeChronometer shows total play time across sessions, while chronometer times only the
     * current grid and is reset by writeText.
     */
    private Chronometer timeChronometer;
    Chronometer chronometer;
    private Button bonusButton,skipButton;
    private String mode;
    private int level;
    int flag;
    private Database database;
    private Random rnd;
    private Vibrator vibrator;
    InterstitialAd mInterstitialAd;
    private TextView gameText;
    /**
     * firstChar fills the grid and secondChar is the single odd one; randomChar picks both from
     * charGrid.
     */
    private char firstChar,secondChar;
    private MediaPlayer laser,congratulation;
    /**
     * Eight pairs of look-alike characters, one row per pair; entries 0 and 1 swap roles depending
     * on the score.
     */
    private char[][] charGrid;
    AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set when a rewarded video pays out, so the restart after the video closes passes it on as
     * the reklam extra.
     */
    private boolean reklam=false;
    String AppURL;
    /**
     * Fires every 100 ms from onCreate until onDestroy cancels it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        bonusButton = findViewById(R.id.bonusButton);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Cookie-Regular.ttf");
        // Must be allocated before mix or the character-set methods fill it.
        charGrid = new char[8][2];
        // Sets up the ad objects first, because requestNewInterstitial, onResume and onPause all
        // use them.
        reklam();

        timeChronometer=findViewById(R.id.timeChronometer);

        gameText=findViewById(R.id.gameText);
        nextLevelText=findViewById(R.id.nextLevelText);

        laser=MediaPlayer.create(getApplicationContext(),R.raw.laser);
        congratulation=MediaPlayer.create(getApplicationContext(),R.raw.congratulation);
        skipButton=findViewById(R.id.skipButton);
        chronometer=findViewById(R.id.chronometer);
        averageText=findViewById(R.id.average);
        criminalText=findViewById(R.id.criminalText);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        newTextAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.new_text_anim);
        falseAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.false_animation);
        scoreAnimation=AnimationUtils.loadAnimation(this, R.anim.text_animation);

        // All five extras are required; the dialog and ad-close handlers restart this activity
        // with the same keys.
        mode=getIntent().getExtras().getString("mode");
        level=getIntent().getExtras().getInt("level");
        flag =getIntent().getExtras().getInt("flag");
        nextLevel=getIntent().getExtras().getInt("nextLevel");
        nowLevel=getIntent().getExtras().getInt("nowLevel");

        database=new Database(mode,level);

        // The rewarded bonus raises the score by five outside the per-tap equality check. After a
        // restart that carries the reklam flag, a score from 50 to 54 therefore takes the same
        // congratulation path that a tap reaching nextLevel would.
        if(getIntent().getExtras().getBoolean("reklam") && nowLevel>=50 && nowLevel<=54){

            laser.pause();
            congratulation.start();

            if(level<4){
                database.levelKucuk4setFlag();
                alertDiaog(0);
            }
            else{
                if( database.specialSetFlag()){
                    alertDiaog(1);
                }
            }
        }

        rnd=new Random();

        nextLevelText.setTypeface(font);
        timeChronometer.setTypeface(font);
        averageText.setTypeface(font);
        criminalText.setTypeface(font);

        // Higher levels use smaller text and a denser grid; for example, level 3 is 16 rows of 21
        // characters at size 17.
        if(level==1){
            size=25;
            row=10; column=14;

        }
        else if(level==2){
            size=21;
            column=19; row=12;

        }
        else if(level==3){
            size=17;
            column=21; row=16;
        }
        else if(level==4){
            size=13;
            column=28; row=19;

        }
        gameText.setTextSize(size);

        // Special mode also gets a light text colour, and none of the mode checks below match it,
        // so mix() loads its first character set.
        if(mode.equals("special")){
            gameText.setTextColor(Color.rgb(220,220,220));
            mix();
        }

        skipButton.setVisibility(View.INVISIBLE);
        bonusButton.setVisibility(View.INVISIBLE);

        if(mode.equals("letter")){
            letter();
        }else if(mode.equals("number")){
            number();
        }else if(mode.equals("character")){
            character();
        }

        // The first interstitial is requested now so that skipClick can show it later.
        requestNewInterstitial();

        // Draws the first grid, then the total-time chronometer resumes from the stored time.
        writeText();

        timeChroStart();

        timer=new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(nowLevel!=0) {
                                    // Average whole seconds per point: for example, 90,000 ms of
                                    // total time over 30 points gives 3000 ms, which becomes 3
                                    // after integer division.
                                    long second = ((SystemClock.elapsedRealtime() - timeChronometer.getBase()) / nowLevel) / 1000;
                                    averageText.setText(getString(R.string.average) + ": " + second + " " + getString(R.string.second));
                                }
                            }

                        });
                        // The round chronometer reads 00:20 for a full second, so one of the ten
                        // ticks in that second reveals the skip button; writeText hides it again
                        // for the next grid.
                        if(chronometer.getText().toString().equals("00:20")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    skipButton.setVisibility(View.VISIBLE);
                                }

                            });
                        }
                    }
                },
                100,100
        );
    }

    /**
     * Moves the base back by the stored total so the display continues from the saved time instead
     * of zero; timeChroUpdate is its inverse.
     */
    private void timeChroStart(){
        timeChronometer.setBase(SystemClock.elapsedRealtime()-database.getTime());
        timeChronometer.start();
    }

    /**
     * Stores the total elapsed time shown on timeChronometer. Callers run it before stopping the
     * chronometer or leaving, so the next timeChroStart resumes from this value.
     */
    private void timeChroUpdate(){
        database.updateTime((SystemClock.elapsedRealtime() - timeChronometer.getBase()));
    }

    /**
     * Picks the odd character's cell index in the row-major grid, from column to (row-1)*column-2;
     * for example, 10 rows of 14 give 14 to 124. The first row, the last row and the final cell of
     * the second-to-last row are never chosen, so writeText always has a row above and below for
     * its hit spans.
     */
    private int randomCoordinates(){

        return  new Random().nextInt((row-2)*column-1)+column;
    }

    /**
     * Loads the character set that special mode uses for the current score: a score divisible by 3
     * gives symbols, remainder 1 gives digits and remainder 2 gives letters.
     */
    private void mix(){
        int  j= nowLevel % 3;
        if(j==0){
            character();
        }else if(j==1){
            number();
        }else{
            letter();

        }
    }

    /**
     * Reloads the score from Database, so the shown value follows what was stored. The score is
     * coloured red below the target and green at or above it.
     */
    private  void scoreWrite(){
        nowLevel=database.getNowLevel();
        if(nowLevel<nextLevel){
            nextLevelText.setTextColor(getResources().getColor(R.color.darkRed));
        }else{
            nextLevelText.setTextColor(getResources().getColor(R.color.darkGreen));
        }
        if (mode.equals("special")) {
            nextLevelText.setText(getResources().getString(R.string.score) + " " + nowLevel);
        } else {
            nextLevelText.setText(getResources().getString(R.string.score) + " " + nowLevel + "/" + nextLevel);
        }

        // Resetting and clearing first lets the score animation restart on every point.
        scoreAnimation.reset();
        nextLevelText.clearAnimation();

        // A sound still playing from a quick previous point is released and recreated so it starts
        // again from the beginning.
        if(laser.isPlaying()){
            laser.release();
            laser=MediaPlayer.create(getApplicationContext(),R.raw.laser);
        }
        laser.start();
        nextLevelText.startAnimation(scoreAnimation);
    }

    /**
     * Builds and shows a new grid: it restarts the per-grid chronometer, refreshes the score,
     * chooses the character pair and the odd cell, then lays clickable spans over the text.
     */
    public  void writeText(){

        skipButton.setVisibility(View.INVISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        scoreWrite();
        randomChar();

        int random=randomCoordinates();

        int k=0;
        int i=0;
        StringBuilder builder=new StringBuilder();
        // Each row is column characters followed by a newline, so a row takes column+1 positions
        // in the final string.
        for(int j=0;j< row;j++){

            for(int y=0;y< column;y++){

                if(k!=random){
                    builder.append(firstChar);
                }else{
                    builder.append(secondChar);
                }
                k++;
            }
            builder.append("\n");

            // count line breaks placed before the odd character
            if(random>k){
                // i ends as the row of the odd cell, or one less when that cell starts its row,
                // because random equal to k does not count.
                i++;
            }
        }

        SpannableString spanText = new SpannableString(builder.toString());

        // For a cell in row r and column c>0, the odd character sits at string index random+i, so
        // the hit span runs from its left neighbour through its right one. With 14 columns, random
        // 20 gives i 1, puts the odd character at 21 and makes the span 20 to 23.
        int start=random+i-1;
        int end=random+i+2;

        // A cell at column 0 has i one lower, so moving start by 2 and end by 1 gives the odd
        // character and its right neighbour only, leaving out the previous row's newline.
        if(random% column==0){
            start+=2;
            end+=1;
        }else{

            // When the odd cell is the last in its row, the next position is the newline, so end
            // drops by one to stop the span at the odd character.
            random+=1;
            if(random% column==0){
                end-=1;
            }
        }


        // The same column range one row above and one row below also counts as a hit, shifted by a
        // full row of column+1 positions, so near-miss taps still score.
        spanText.setSpan(clickableSpan(), start- column -1, end - column -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpan(), start+ column +1, end + column +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The remaining text, split around the three hit ranges, gets miss spans so that a tap
        // anywhere else counts as a miss.
        spanText.setSpan(clickableSpanOther(), 0, start- column -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpanOther(), end- column -1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpanOther(), end, start+ column +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(clickableSpanOther(), end+ column +1, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gameText.setText(spanText);
        // LinkMovementMethod lets the spans receive taps; the transparent highlight hides the
        // pressed region.
        gameText.setMovementMethod(LinkMovementMethod.getInstance());
        gameText.setHighlightColor(Color.TRANSPARENT);
        gameText.startAnimation(newTextAnimation);

    }

    /**
     * Miss handler: vibrates and plays the error animations. It then adds one second to the total
     * time by saving the current total and setting the base a further 1000 ms back.
     */
    private ClickableSpan clickableSpanOther() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                vibrator.vibrate(200);
                gameText.startAnimation(falseAnimation);
                Animation anim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.criminal_anim);
                criminalText.startAnimation(anim);

                database.updateTime((SystemClock.elapsedRealtime() - timeChronometer.getBase()));
                timeChronometer.setBase(SystemClock.elapsedRealtime()-database.getTime() - 1000);

            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }
    /**
     * Hit handler: adds one point and stores it, and shows the congratulation dialog when the
     * score equals the target. It then draws the next grid, and writeText reloads the score from
     * Database.
     */
    private ClickableSpan clickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                nowLevel += 1;
                database.updateNowLevel(nowLevel);
                if(nowLevel==nextLevel) {

                    laser.pause();
                    congratulation.start();

                    // Levels below 4 unlock the next level; at level 4 the dialog shows only when
                    // specialSetFlag returns true.
                    if(level<4){
                        database.levelKucuk4setFlag();
                        alertDiaog(0);
                    }else{
                        if( database.specialSetFlag()){
                            alertDiaog(1);
                        }
                    }
                }
                writeText();
            }
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Shows the congratulation dialog with the total-time chronometer stopped. Type 0 offers the
     * next level and type 1 offers special mode; the shown callers pass only these two values.
     */
    private void alertDiaog(final int type) {

        timeChronometer.stop();
        FragmentManager fm = getFragmentManager();
        // Any earlier dialog with this tag is removed first so that two never stack.
        Fragment prev = fm.findFragmentByTag("fragment_edit_name");
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev).commit();
        }
        // A local class so the dialog can read type and reach the activity's database and
        // chronometer.
        @SuppressLint("ValidFragment") class MyAlertDialogFragment extends DialogFragment {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                String text = "";
                if (type == 0) {
                    text = getString(R.string.start_next_level);
                } else if (type == 1) {
                    text = getString(R.string.special_mode_open);
                }
                return new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.congratulations))
                        .setMessage(text)
                        .setIcon(R.drawable.logo)
                        .setPositiveButton(getResources().getString(R.string.start_positive), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                timeChroUpdate();
                                // data holds mode, level, flag, nextLevel and nowLevel as strings
                                // in that order; each numeric one is parsed for the restart
                                // extras.
                                String[] data = new String[5];
                                if (type == 0) {
                                    data = database.selectModeDataUstSeviye();
                                } else if (type == 1) {
                                    data = database.getSpecialMode();
                                }
                                getIntent().putExtra("mode", data[0]);
                                getIntent().putExtra("level", Integer.parseInt(data[1]));
                                getIntent().putExtra("flag", Integer.parseInt(data[2]));
                                getIntent().putExtra("nextLevel", Integer.parseInt(data[3]));
                                getIntent().putExtra("nowLevel", Integer.parseInt(data[4]));
                                // The restart must not repeat the bonus congratulation check in
                                // onCreate.
                                getIntent().putExtra("reklam", false);
                                // Finishing and then starting the same intent rebuilds the screen
                                // with the new mode and level.
                                finish();
                                startActivity(getIntent());
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.continue_negative), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Continuing keeps the current grid, so only the chronometer needs
                                // restarting.
                                timeChronometer.start();
                            }
                        })
                        .create();
            }
        }
        new MyAlertDialogFragment().show(fm, "fragment_edit_name");
    }

    /**
     * Symbol set; it keeps the default typeface, while the digit and letter sets load their own
     * fonts.
     */
    private void character(){
        gameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        charGrid[0][0] = '{';
        charGrid[0][1] = '(';
        charGrid[1][0] = 'δ';
        charGrid[1][1] = '&';
        charGrid[2][0] = ')';
        charGrid[2][1] = '}';
        charGrid[3][0] = 'σ';
        charGrid[3][1] = 'o';
        charGrid[4][0] = ')';
        charGrid[4][1] = '}';
        charGrid[5][0] = '½';
        charGrid[5][1] = '¼';
        charGrid[6][0] = '©';
        charGrid[6][1] = '®';
        charGrid[7][0] = 'α';
        charGrid[7][1] = 'σ';

    }
    private void number(){
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Aldrich-Regular.ttf");
        gameText.setTypeface(font);
        charGrid[0][0] ='1';
        charGrid[0][1] ='I';
        charGrid[1][0] ='3';
        charGrid[1][1] ='8';
        charGrid[2][0] ='5';
        charGrid[2][1] ='6';
        charGrid[3][0] ='6';
        charGrid[3][1] ='3';
        charGrid[4][0] ='8';
        charGrid[4][1] ='6';
        charGrid[5][0] ='3';
        charGrid[5][1] ='9';
        charGrid[6][0] ='5';
        charGrid[6][1] ='S';
        charGrid[7][0] ='9';
        charGrid[7][1] ='8';
    }

    /**
     * Chooses the pair and its order for the current score. Outside special mode the pair is the
     * score mod 8 and the order flips every 8 points; for example, score 10 uses pair 2 with its
     * second character as the filler. Special mode first reloads charGrid by the score mod 3 and
     * moves to a new pair every 3 points, and only the first 8 points of each 48 keep the normal
     * order.
     */
    private void randomChar(){
        int orderIndex;
        int pairIndex;
        if(!mode.equals("special")){
            orderIndex= nowLevel % 16;
            pairIndex= nowLevel % 8;
        }else{
            mix();
            orderIndex= nowLevel % 48;
            pairIndex= ( nowLevel / 3) %8;
        }
        if(orderIndex<8){
            firstChar = charGrid[pairIndex][0];
            secondChar = charGrid[pairIndex][1];
        }else{
            firstChar = charGrid[pairIndex][1];
            secondChar = charGrid[pairIndex][0];
        }
    }

    private void letter(){

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        gameText.setTypeface(font);
        charGrid[0][0] ='v';
        charGrid[0][1] ='x';
        charGrid[1][0] ='o';
        charGrid[1][1] ='c';
        charGrid[2][0] ='q';
        charGrid[2][1] ='p';
        charGrid[3][0] ='y';
        charGrid[3][1] ='g';
        charGrid[4][0] ='n';
        charGrid[4][1] ='п';
        charGrid[5][0] ='E';
        charGrid[5][1] ='F';
        charGrid[6][0] ='o';
        charGrid[6][1] ='a';
        charGrid[7][0] ='v';
        charGrid[7][1] ='u';

    }

    /**
     * Loads the next interstitial; mInterstitialAd must already exist, which reklam() ensures.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the rewarded video if it is ready, otherwise asks for one; onRewardedVideoAdLoaded
     * reveals this button once a video arrives.
     */
    public void bonusClick(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }else{loadRewardedVideoAd();}
    }

    /**
     * Saves the total time before leaving for the selection screen, so the next session resumes
     * from it.
     */
    @Override
    public void onBackPressed() {
        timeChroUpdate();
        timeChronometer.stop();
        Intent intent=new Intent(GameActivity.this,GameSelectActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.game_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Unlike the back button, this opens the selection screen without finishing the activity;
        // onPause saves the time as it leaves the foreground.
        if(id==R.id.home){
            Intent intent=new Intent(GameActivity.this,GameSelectActivity.class);
            startActivity(intent);
        }
        else if(id==R.id.rating){
            // The store app link is tried first; if no activity handles it, the web address of the
            // same page opens.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent go = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(go);
            } catch (ActivityNotFoundException e) {
                // Uygulama Google play'de bulunamadı
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
        else if(id==R.id.collectletter){
            // Launches the other app if it is installed, otherwise opens its store page, with the
            // same web fallback.
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.destroy.letter.destroyletter");
            if (LaunchIntent != null) {
                startActivity(LaunchIntent);
            } else {
                // Uygulama Google play'de bulunamadı
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.destroy.letter.destroyletter")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.destroy.letter.destroyletter")));
                }
            }
        }else if(id==R.id.sharetwitter){
            shareToSocialMedia("com.twitter.android");
        }else if(id==R.id.sharefacebook){
            shareToSocialMedia("com.facebook.katana");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the store link through the first ACTION_SEND text handler whose package starts with
     * aPackage. When none matches, the two supported packages fall back to their web share pages,
     * and any other package does nothing.
     */
    private void shareToSocialMedia(String aPackage) {

        boolean isAppInstalled = false;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.startsWith(aPackage)) {
                    share.setPackage(info.activityInfo.packageName);
                    isAppInstalled = true;
                    break;
                }
            }
        }
        if(isAppInstalled){
            share.setType("text/plain");
            // The second put replaces the first under the same key, so only AppURL is sent.
            share.putExtra(android.content.Intent.EXTRA_TEXT, "text");
            share.putExtra(android.content.Intent.EXTRA_TEXT, AppURL);
            startActivity(share);
        }else if(aPackage.equals("com.facebook.katana")){
            String urlToShare= "https://www.facebook.com/sharer/sharer.php?u=" + AppURL;

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare)));

        }else if(aPackage.equals("com.twitter.android")){
            String tweetUrl = null;
            try {
                // The link is URL-encoded as UTF-8 for the query string; if that throws, tweetUrl
                // stays null and nothing opens.
                tweetUrl = String.format("https://twitter.com/intent/tweet?source=webclient&text=%s", URLEncoder.encode(AppURL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (tweetUrl != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl)));
            }
        }

    }

    /**
     * Skips the current grid for one point, but only with an active, connected network and a
     * loaded interstitial; otherwise a toast asks the user to retry or check the connection. The
     * point is handled like a hit, then the ad is shown and the next grid is drawn.
     */
    public void skipClick(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            if (mInterstitialAd.isLoaded()) {
                nowLevel++;
                database.updateNowLevel(nowLevel);

                if (nowLevel == nextLevel) {
                    laser.pause();
                    congratulation.start();
                    if (level < 4) {
                        database.levelKucuk4setFlag();
                        alertDiaog(0);
                    } else {
                        if (database.specialSetFlag()) {
                            alertDiaog(1);
                        }
                    }
                }

                mInterstitialAd.show();
                writeText();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Saves and stops the total time whenever the screen leaves the foreground; onResume restarts
     * it from the stored value.
     */
    @Override
    public void onPause() {
        if (mAdView!= null) {
            mAdView.pause();
        }
        mRewardedVideoAd.pause(this);
        timeChroUpdate();
        timeChronometer.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        if (mAdView != null) {
            mAdView.resume();
        }
        timeChroStart();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        mRewardedVideoAd.destroy(this);
        // Cancelling the timer stops its posts to the views of the finished activity.
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Also called on every load failure, so loading is retried until one succeeds.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLoaded() {

        // The bonus button stays hidden until a video is ready to show.
        bonusButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRewardedVideoAdOpened() {
        // Pauses the total time while the video plays.
        timeChronometer.stop();
        timeChroUpdate();
    }


    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Restarts the activity with the current mode row from Database, which already holds the
        // bonus points from onRewarded. The reklam flag is passed once and then cleared.
        String []data=database.selectModeData();
        Intent intent=getIntent();
        intent.putExtra("mode", data[0]);
        intent.putExtra("level", Integer.parseInt(data[1]));
        intent.putExtra("flag", Integer.parseInt(data[2]));
        intent.putExtra("nextLevel", Integer.parseInt(data[3]));
        intent.putExtra("nowLevel", Integer.parseInt(data[4]));
        if(reklam) {
            intent.putExtra("reklam", true);
            reklam=false;
        }else{
            intent.putExtra("reklam", false);
        }
        finish();
        startActivity(intent);
    }

    @Override
    public void onRewarded(final RewardItem reward) {
        bonusButton.setVisibility(View.INVISIBLE);
        // Adds five points and stores them at once; the screen shows them after
        // onRewardedVideoAdClosed restarts the activity.
        nowLevel +=5;
        database.updateNowLevel(nowLevel);
        reklam=true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries right away after any failure.
        loadRewardedVideoAd();
    }

    /**
     * Creates the share link and all three ad objects. The banner loads at once, the rewarded
     * video is requested with this activity as its listener, and the interstitial's listener
     * pauses the total time while the ad is open.
     */
    private void reklam(){
        AppURL = "http://play.google.com/store/apps/details?id=" + getPackageName();

        MobileAds.initialize(getApplicationContext(),
                "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Save app state before going to the ad overlay.
                timeChroUpdate();
                timeChronometer.stop();
            }

            @Override
            public void onAdClosed() {
                // After the interstitial closes, the total time resumes and the next interstitial
                // is requested so that a later skip can use it.
                timeChroStart();
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Retries after any load failure, so skipClick usually finds an ad loaded.
                requestNewInterstitial();
            }
        });

    }

}
