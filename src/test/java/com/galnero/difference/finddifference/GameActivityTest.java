/*
 * Plays GameActivity through AppFlow and checks the grid, scoring, misses, the dialogs at the goal
 * of 50, timing and back navigation. Tests that preset progress call AppFlow.launch first, so the
 * game table is seeded before they write to it, and then read the results back through Database.
 * latestDialog idles the main looper because dialogs come from posted work.
 */
package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        AppFlow.registerMedia();
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tapOnOddCharacterScoresAndDrawsNewGrid() {
        GameActivity game = AppFlow.play(R.id.charButton1).get();
        TextView gameText = game.findViewById(R.id.gameText);
        CharSequence grid = gameText.getText();
        // Character level 1 draws 10 lines of 14 characters.
        String[] lines = grid.toString().split("\\n");
        assertEquals(10, lines.length);
        assertEquals(14, lines[0].length());
        // Dropping the line breaks and every copy of the first character leaves one character, the
        // single odd one.
        assertEquals(1, grid.toString().replace("\n", "").replace(String.valueOf(lines[0].charAt(0)), "").length());
        assertEquals("Score 0/50", AppFlow.text(game, R.id.nextLevelText));

        AppFlow.solve(game);

        assertEquals("Score 1/50", AppFlow.text(game, R.id.nextLevelText));
        assertEquals(1, new Database("character", 1).getNowLevel());
        assertNotSame(grid, gameText.getText());
    }

    @Test
    public void missVibratesAndAddsOneSecondToTheSavedTime() {
        ActivityController<GameActivity> controller = AppFlow.play(R.id.charButton1);
        GameActivity game = controller.get();
        TextView gameText = game.findViewById(R.id.gameText);
        int odd = AppFlow.oddIndex(gameText.getText());
        long before = AppFlow.elapsed(game);

        // Taps index 0 or the end of the text, whichever lies in the half away from the odd
        // character, so the tap is at least five rows from it and misses: an odd character at
        // index 80 is in row 5, and the tap goes to index 0.
        AppFlow.tap(gameText, odd > gameText.length() / 2 ? 0 : gameText.length() - 2);

        assertEquals(200, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
        long saved = new Database("character", 1).getTime();
        assertTrue(saved >= before);
        // The miss saved the time before the penalty, then moved the chronometer one second on:
        // with 4000 ms saved, it shows 5000.
        assertEquals(saved + 1000, AppFlow.elapsed(game));
        long shown = AppFlow.elapsed(game);
        // Pausing saves what the chronometer shows, the penalty included.
        controller.pause();
        assertEquals(shown, new Database("character", 1).getTime());
        assertEquals(0, new Database("character", 1).getNowLevel());
    }

    @Test
    public void solveThatReachesFiftyUnlocksNextLevelAndStartOpensIt() {
        AppFlow.launch();
        new Database("character", 1).updateNowLevel(49);
        ActivityController<GameActivity> controller = AppFlow.play(R.id.charButton1);
        GameActivity game = controller.get();

        AppFlow.solve(game);

        // Reaching 50 plays the private congratulation player, which the test reads by reflection.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(game, "congratulation").isPlaying());
        assertEquals("1", new Database("character", 2).selectModeData()[2]);
        Configuration rotated = new Configuration(game.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same activity instance survives the rotation, so the dialog posted by the solve
        // still shows after it.
        controller.configurationChange(rotated);
        assertEquals(game, controller.get());
        AlertDialog dialog = latestDialog();
        assertEquals(game.getString(R.string.start_next_level), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        GameActivity next = AppFlow.next(game, GameActivity.class).get();
        // Level 2 draws 12 lines, and its score starts again at 0.
        assertEquals(12, AppFlow.text(next, R.id.gameText).split("\\n").length);
        assertEquals("Score 0/50", AppFlow.text(next, R.id.nextLevelText));
    }

    @Test
    public void continueKeepsPlayingAndLevelFourOfEveryModeOpensSpecial() {
        AppFlow.launch();
        // Opens every non-special level 4 at 50, then lowers letter to 49, so one solve reaches
        // the goal with all the others done.
        Database.db.execSQL("update game set flag=1, nowlevel=50 where level=4 and mode!='special'");
        new Database("letter", 4).updateNowLevel(49);
        GameActivity letter = AppFlow.play(R.id.letterButton4).get();
        String[] lines = AppFlow.text(letter, R.id.gameText).split("\\n");
        assertEquals(19, lines.length);
        assertEquals(28, lines[0].length());
        AppFlow.solve(letter);
        AlertDialog dialog = latestDialog();
        assertEquals(letter.getString(R.string.special_mode_open), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps playing: the dialog closes, and the chronometer runs on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String time = AppFlow.text(letter, R.id.timeChronometer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(time, AppFlow.text(letter, R.id.timeChronometer));
        AppFlow.solve(letter);
        assertEquals("Score 51/50", AppFlow.text(letter, R.id.nextLevelText));

        GameActivity special = AppFlow.play(R.id.specialButton).get();
        // The special mode has no goal, so its score shows no limit.
        assertEquals("Score 0", AppFlow.text(special, R.id.nextLevelText));
        String grid = AppFlow.text(special, R.id.gameText);
        // Successive special puzzles use different characters: brackets here, and the digit and
        // letter checked after the solve.
        assertTrue(grid.contains("{") && grid.contains("("));
        AppFlow.solve(special);
        grid = AppFlow.text(special, R.id.gameText);
        assertTrue(grid.contains("1") && grid.contains("I"));
        assertEquals("Score 1", AppFlow.text(special, R.id.nextLevelText));
    }

    @Test
    public void totalTimeContinuesFromSavedTimeAndAverageIsShown() throws InterruptedException {
        AppFlow.launch();
        new Database("number", 1).updateTime(90_000);
        // Threads alive before play are recorded, so the set taken after play can single out the
        // new timer thread, which java.util.Timer names Timer-N by default.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<GameActivity> controller = AppFlow.play(R.id.numberButton1);
        Set<Thread> timers = Thread.getAllStackTraces().keySet();
        timers.removeIf(thread -> running.contains(thread) || !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        GameActivity game = controller.get();
        // The chronometer starts from the 90 000 ms saved, so it shows 01:30.
        assertEquals("01:30", AppFlow.text(game, R.id.timeChronometer));

        AppFlow.solve(game);
        // The average is written from the timer thread, so the test waits in real time until it
        // appears.
        AppFlow.waitForTimer(() -> !AppFlow.text(game, R.id.average).isEmpty());
        // 90 000 ms over one solved puzzle gives 90 s.
        assertEquals("Average: 90 s", AppFlow.text(game, R.id.average));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("01:40", AppFlow.text(game, R.id.timeChronometer));
        controller.pause();
        assertEquals(AppFlow.elapsed(game), new Database("number", 1).getTime());

        // Stopping and destroying the activity must end the timer thread, which is checked within
        // 5 s.
        controller.stop().destroy();
        Thread timer = timers.iterator().next();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void backKeysLeadFromGameToLevelsToTheEnd() {
        ActivityController<GameActivity> controller = AppFlow.play(R.id.charButton1);
        GameActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long shown = AppFlow.elapsed(game);
        // Back saves the shown time, finishes the game and returns to level select.
        game.onBackPressed();
        assertEquals(shown, new Database("character", 1).getTime());
        assertTrue(game.isFinishing());
        GameSelectActivity select = AppFlow.next(game, GameSelectActivity.class).get();

        select.onBackPressed();
        assertTrue(select.isFinishing());

        MainActivity main = AppFlow.launch();
        SecurityManager previous = System.getSecurityManager();
        // Turns the System.exit(0) that back on the main screen calls into an exception the test
        // can catch; checkPermission allows every other check, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }

    /** The hit area is the odd character and its neighbours, cut at the left and right edges. */
    @Test
    public void hitAreaIsTheOddCharacterAndItsNeighbours() {
        GameActivity game = AppFlow.play(R.id.charButton1).get();
        TextView gameText = game.findViewById(R.id.gameText);
        boolean left = false;
        boolean right = false;
        // Redraws until the odd character has fallen once in the first column and once in the
        // last, at most 1000 times.
        for (int i = 0; i < 1000 && !(left && right); i++) {
            game.writeText();
            int odd = AppFlow.oddIndex(gameText.getText());
            // Each row takes 15 indexes, 14 characters and a line break, so index 32 is row 2,
            // column 2.
            int oddColumn = odd % 15;
            left |= oddColumn == 0;
            right |= oddColumn == 13;
            Class<?> hit = AppFlow.spanAt(gameText, odd).getClass();
            for (int index = 0; index < gameText.length(); index++) {
                // Near means within one row and one column of the odd character, and never column
                // 14, where the line breaks are; for an odd character at column 0, only columns 0
                // and 1 qualify.
                boolean near = Math.abs(index / 15 - odd / 15) <= 1 && Math.abs(index % 15 - oddColumn) <= 1
                        && index % 15 < 14;
                assertEquals("index " + index + ", odd " + odd, near, AppFlow.spanAt(gameText, index).getClass() == hit);
            }
        }
        assertTrue(left && right);
    }
}
