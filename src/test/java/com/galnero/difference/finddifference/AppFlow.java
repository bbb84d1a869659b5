package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** Starts the app as Android does, from the launcher intent, and follows it from screen to screen. */
final class AppFlow {

    private AppFlow() {
    }

    /** The host's part: Robolectric plays no sound unless media info is registered. */
    static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return shown(Robolectric.buildActivity(MainActivity.class, launcher).setup()).get();
    }

    /** Starts the activity that {@code from} started last, checking that it is of class {@code type}. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return shown(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * The host's part: a device tells the views that their window is shown; Robolectric's window stays
     * GONE, and a Chronometer counts only in a shown window.
     */
    static <T extends Activity> ActivityController<T> shown(ActivityController<T> controller) {
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return controller;
    }

    static GameSelectActivity levelSelect() {
        MainActivity main = launch();
        main.findViewById(R.id.startButton).performClick();
        return next(main, GameSelectActivity.class).get();
    }

    static ActivityController<GameActivity> play(int buttonId) {
        GameSelectActivity select = levelSelect();
        select.findViewById(buttonId).performClick();
        return next(select, GameActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The total play time that the game's chronometer shows, in milliseconds. */
    static long elapsed(GameActivity game) {
        return SystemClock.elapsedRealtime() - ((Chronometer) game.findViewById(R.id.timeChronometer)).getBase();
    }

    /** GameActivity's timer thread posts to the main looper every 100 ms (real time): waits until it did. */
    static void waitForTimer(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The position of the one character in the grid that differs from the others. */
    static int oddIndex(CharSequence grid) {
        char filler = grid.charAt(0) == grid.charAt(1) ? grid.charAt(0) : grid.charAt(2);
        for (int i = 0; i < grid.length(); i++) {
            if (grid.charAt(i) != '\n' && grid.charAt(i) != filler) {
                return i;
            }
        }
        throw new AssertionError("no odd character");
    }

    /** Taps the grid character at {@code index}, as LinkMovementMethod does for a touch there. */
    static void tap(TextView gameText, int index) {
        spanAt(gameText, index).onClick(gameText);
    }

    /** The span that covers {@code index}; the spans of a grid cover it whole, without overlap. */
    static ClickableSpan spanAt(TextView gameText, int index) {
        Spanned grid = (Spanned) gameText.getText();
        for (ClickableSpan span : grid.getSpans(index, index + 1, ClickableSpan.class)) {
            if (grid.getSpanStart(span) <= index && index < grid.getSpanEnd(span)) {
                return span;
            }
        }
        throw new AssertionError("no span at " + index);
    }

    static void solve(GameActivity game) {
        TextView gameText = game.findViewById(R.id.gameText);
        tap(gameText, oddIndex(gameText.getText()));
    }
}
