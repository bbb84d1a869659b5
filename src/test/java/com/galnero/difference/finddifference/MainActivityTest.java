package com.galnero.difference.finddifference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int drawableOf(MainActivity activity) {
        ImageView image = activity.findViewById(R.id.imageAppName);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int rows() {
        try (Cursor cursor = Database.db.rawQuery("select * from game", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void launchShowsTitleAndSeedsThirteenRowsOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.app_name_eng, drawableOf(activity));
        assertEquals(13, rows());

        Database.db.execSQL("update game set nowlevel=7 where mode='character' and level=1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(13, rows());
        assertEquals(7, new Database("character", 1).getNowLevel());
    }

    @Test
    @Config(qualifiers = "tr")
    public void launchUnderTurkishShowsTurkishTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.app_name_tur, drawableOf(activity));
    }

    @Test
    public void startButtonOpensLevelSelect() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.startButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameSelectActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(GameSelectActivity.class, next).setup();
    }
}
