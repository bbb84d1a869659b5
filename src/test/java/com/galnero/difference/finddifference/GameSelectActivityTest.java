/*
 * Opens level select through AppFlow and checks that it mirrors the game table: green or red
 * backgrounds for open and locked levels, progress texts, locale-dependent mode images, and what a
 * click on a locked or open level does. backgroundOf and imageOf identify a drawable by the
 * resource it was created from.
 */
package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSelectActivityTest {

    private static int backgroundOf(GameSelectActivity select, int id) {
        return shadowOf(select.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int imageOf(GameSelectActivity select, int id) {
        return shadowOf(((ImageView) select.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String textOf(GameSelectActivity select, int id) {
        return ((TextView) select.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsAndTextsFollowTheGameTable() {
        AppFlow.launch();
        // Progress shows even on a locked level: number level 2 stays red but reads 7/50.
        new Database("number", 2).updateNowLevel(7);
        GameSelectActivity select = AppFlow.levelSelect();

        // On a fresh table, only level 1 of each of the three modes is open.
        int[] open = {R.id.charButton1, R.id.numberButton1, R.id.letterButton1};
        int[] locked = {R.id.charButton2, R.id.charButton3, R.id.charButton4, R.id.numberButton2,
                R.id.numberButton3, R.id.numberButton4, R.id.letterButton2, R.id.letterButton3,
                R.id.letterButton4, R.id.specialButton};
        for (int id : open) {
            assertEquals(R.drawable.green_click, backgroundOf(select, id));
        }
        for (int id : locked) {
            assertEquals(R.drawable.red_click, backgroundOf(select, id));
        }
        assertEquals("0/50", textOf(select, R.id.charText1));
        assertEquals("7/50", textOf(select, R.id.numberText2));
        assertEquals("0/50", textOf(select, R.id.letterText4));
        // The special level has no goal, so its text is the bare count.
        assertEquals("0", textOf(select, R.id.specialText));
        // Without a locale qualifier, the English images are used.
        assertEquals(R.drawable.character_eng, imageOf(select, R.id.imageCharacter));
        assertEquals(R.drawable.number_eng, imageOf(select, R.id.imageNumber));
        assertEquals(R.drawable.letter_eng, imageOf(select, R.id.imageLetter));
    }

    @Test
    @Config(qualifiers = "tr")
    public void modeImagesFollowTurkish() {
        GameSelectActivity select = AppFlow.levelSelect();
        assertEquals(R.drawable.character_tur, imageOf(select, R.id.imageCharacter));
        assertEquals(R.drawable.number_tur, imageOf(select, R.id.imageNumber));
        assertEquals(R.drawable.letter_tur, imageOf(select, R.id.imageLetter));
    }

    @Test
    public void openLevelStartsGameAndLockedLevelsToast() {
        // Needed because the open-level click below leads into the game screen.
        AppFlow.registerMedia();
        GameSelectActivity select = AppFlow.levelSelect();

        select.findViewById(R.id.letterButton2).performClick();
        // Locked levels refuse with a toast, and the special level has its own message.
        assertEquals(select.getString(R.string.previous_level_complete), ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.specialButton).performClick();
        assertEquals(select.getString(R.string.all_level_complete), ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity or closed the screen.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());

        select.findViewById(R.id.letterButton1).performClick();
        assertTrue(select.isFinishing());
        // Peek leaves the intent queued for AppFlow.next below, which starts the game from it.
        Intent game = shadowOf(select).peekNextStartedActivity();
        Bundle extras = game.getExtras();
        assertEquals("letter", extras.getString("mode"));
        assertEquals(1, extras.getInt("level"));
        // The extras carry the row: flag 1 for unlocked, a goal of 50 and progress 0.
        assertEquals(1, extras.getInt("flag"));
        assertEquals(50, extras.getInt("nextLevel"));
        assertEquals(0, extras.getInt("nowLevel"));
        AppFlow.next(select, GameActivity.class);
    }
}
