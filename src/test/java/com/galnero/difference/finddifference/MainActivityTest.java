/*
 * Launches the app as the launcher does and checks the title image for each locale, the seeding of
 * the game table, and the start button. rows counts the table's rows with a raw query on
 * Database.db and closes the cursor through try-with-resources.
 */
package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int titleOf(MainActivity main) {
        ImageView image = main.findViewById(R.id.imageAppName);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int rows() {
        try (Cursor cursor = Database.db.rawQuery("select * from game", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void launchShowsTitleAndSeedsThirteenRowsOnce() {
        assertEquals(R.drawable.app_name_eng, titleOf(AppFlow.launch()));
        // Three modes of four levels each, plus the special level, make 13 rows.
        assertEquals(13, rows());

        new Database("character", 1).updateNowLevel(7);
        // A second launch adds no rows and keeps the progress written in between.
        AppFlow.launch();
        assertEquals(13, rows());
        assertEquals(7, new Database("character", 1).getNowLevel());
    }

    @Test
    @Config(qualifiers = "tr")
    public void launchUnderTurkishShowsTurkishTitle() {
        assertEquals(R.drawable.app_name_tur, titleOf(AppFlow.launch()));
    }

    @Test
    public void startButtonOpensLevelSelect() {
        MainActivity main = AppFlow.launch();
        main.findViewById(R.id.startButton).performClick();
        AppFlow.next(main, GameSelectActivity.class);
    }
}
