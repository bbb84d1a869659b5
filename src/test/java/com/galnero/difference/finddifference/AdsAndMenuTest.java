/*
 * Drives the game screen from the launcher through AppFlow and checks the skip button, the bonus
 * button and the options menu against the Database rows they change. The interstitial's load
 * completes only on a later main-looper pass. show() of a loaded ad clears its loaded flag and
 * posts its opened and closed callbacks, so the tests idle the looper before they check isLoaded.
 * Menu tests first register packages through install, then read the intent that each menu item
 * started through clickMenu.
 */
package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsAndMenuTest {

    @Before
    public void setUp() {
        AppFlow.registerMedia();
    }

    @Test
    public void skipShowsAfterTwentySecondsAndCountsAsSolveWithInterstitial() throws InterruptedException {
        // Reaches the game through the launcher and level select; the first character button opens
        // character level 1, the row read back below.
        GameActivity game = AppFlow.play(R.id.charButton1).get();
        View skip = game.findViewById(R.id.skipButton);
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // The per-puzzle chronometer ticks once a second; half a second past 20 it reads 00:20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20_500));
        // GameActivity's timer thread shows the skip button, not the looper, so the test polls in
        // real time for at most 250 rounds of 20 ms.
        AppFlow.waitForTimer(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, skip.getVisibility());
        CharSequence grid = ((TextView) game.findViewById(R.id.gameText)).getText();

        // The idle above also ran the interstitial's queued load, so the ad is loaded and the skip
        // goes ahead.
        skip.performClick();

        assertEquals("Score 1/50", AppFlow.text(game, R.id.nextLevelText));
        assertEquals(1, new Database("character", 1).getNowLevel());
        assertNotSame(grid, ((TextView) game.findViewById(R.id.gameText)).getText());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        // show() cleared the loaded flag at once, while its opened and closed callbacks are still
        // queued on the main looper.
        assertFalse(game.mInterstitialAd.isLoaded());
        // The checks below tie running those callbacks to saving the time and loading the next
        // interstitial, whose own queued load this same idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        long saved = new Database("character", 1).getTime();
        // The chronometer had counted 20.5 s before the skip, so at least 20 000 ms was saved.
        assertTrue(saved >= 20_000);
        assertTrue(AppFlow.elapsed(game) >= saved);
        assertTrue(game.mInterstitialAd.isLoaded());
    }

    @Test
    public void skipRefusesWithoutNetworkOrLoadedInterstitial() {
        GameActivity game = AppFlow.play(R.id.charButton1).get();
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the skip click stops at the connection check and shows
        // check_internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        game.findViewById(R.id.skipButton).performClick();
        assertEquals(game.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Going by the level count of 1 asserted below, the first click with the network back
        // skips the puzzle and uses up the interstitial, so the second click finds none loaded and
        // shows try_again.
        game.findViewById(R.id.skipButton).performClick();
        game.findViewById(R.id.skipButton).performClick();
        assertEquals(game.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Database("character", 1).getNowLevel());
    }

    @Test
    public void bonusAddsFiveAndReopeningCompletesTheLevel() {
        // Launching first seeds the game table, so the update below has a row to change, and the
        // launch inside play keeps that row.
        AppFlow.launch();
        new Database("character", 1).updateNowLevel(47);
        GameActivity game = AppFlow.play(R.id.charButton1).get();
        View bonus = game.findViewById(R.id.bonusButton);
        assertEquals(View.VISIBLE, bonus.getVisibility());

        // The bonus adds five, 47 + 5 = 52, which passes the goal of 50, so the game finishes and
        // starts itself again, as the checks below show.
        bonus.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.isFinishing());
        assertEquals(52, new Database("character", 1).getNowLevel());
        // Opens the intent the finishing game started; its score shows 52, above the goal, and
        // character level 2 is now unlocked.
        GameActivity reopened = AppFlow.next(game, GameActivity.class).get();
        assertEquals("Score 52/50", AppFlow.text(reopened, R.id.nextLevelText));
        assertEquals("1", new Database("character", 2).selectModeData()[2]);
        // The dialog comes from posted work, so the looper is idled before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * This app's store web page: the text that the share items send, and the rating target when no
     * store app answers.
     */
    private static final String LINK = "http://play.google.com/store/apps/details?id=com.galnero.difference.finddifference";

    /** Installs a stand-in app of the package {@code name} whose one activity answers {@code filter}. */
    private static void install(String name, IntentFilter filter) {
        ComponentName activity = new ComponentName(name, name + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered before its filter, so the package manager can resolve
        // matching intents to it.
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    private static Intent clickMenu(GameActivity game, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(game).clickMenuItem(id);
        // Takes the started intent off the queue, so each call sees only the intent of its own
        // menu item.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void menuOpensLevelsStoreOtherGameAndShares() throws Exception {
        // A launcher entry in the other game's package, so the collectletter item finds that
        // package installed.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.destroy.letter.destroyletter", launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        install("com.twitter.android", send);
        GameActivity game = AppFlow.play(R.id.charButton1).get();

        assertEquals(GameSelectActivity.class.getName(), clickMenu(game, R.id.home).getComponent().getClassName());
        // No store app is registered, but with activity checks off the market intent still starts,
        // so the rating item records the market URI.
        assertEquals("market://details?id=com.galnero.difference.finddifference",
                clickMenu(game, R.id.rating).getDataString());
        assertEquals("com.destroy.letter.destroyletter", clickMenu(game, R.id.collectletter).getComponent().getPackageName());
        Intent tweet = clickMenu(game, R.id.sharetwitter);
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals(LINK, tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuFallsBackToWebPagesWhenNoAppAnswers() throws Exception {
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        install("test.browser", browser);
        // From here, starting an intent that no registered activity answers throws, so the store,
        // other-game and share intents fail, and the game falls back to web addresses that the
        // browser answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameActivity game = AppFlow.play(R.id.charButton1).get();

        assertEquals(LINK, clickMenu(game, R.id.rating).getDataString());
        assertEquals("http://play.google.com/store/apps/details?id=com.destroy.letter.destroyletter",
                clickMenu(game, R.id.collectletter).getDataString());
        // The tweet address carries the link URL-encoded, while the sharer address below carries
        // it as is.
        assertEquals("https://twitter.com/intent/tweet?source=webclient&text=" + URLEncoder.encode(LINK, "UTF-8"),
                clickMenu(game, R.id.sharetwitter).getDataString());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + LINK, clickMenu(game, R.id.sharefacebook).getDataString());
    }
}
