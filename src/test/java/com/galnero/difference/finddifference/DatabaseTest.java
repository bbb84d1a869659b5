/*
 * Checks the rules of Database on their own. setUp creates the game table through createDB before
 * each test, and flag reads column 2 of a row: "1" for unlocked, "0" for locked.
 */
package com.galnero.difference.finddifference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the game table that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        new Database(RuntimeEnvironment.getApplication()).createDB();
    }

    private static String flag(String mode, int level) {
        return new Database(mode, level).selectModeData()[2];
    }

    @Test
    public void completingALevelUnlocksOnlyTheNextLevelOfItsMode() {
        // Completing number level 2 unlocks number level 3 only, not level 4 and not level 3 of
        // any other mode.
        new Database("number", 2).levelKucuk4setFlag();
        assertEquals("1", flag("number", 3));
        assertEquals("0", flag("number", 4));
        assertEquals("0", flag("character", 3));
        assertEquals("0", flag("letter", 3));

        // Level 4 has no next level, and completing it leaves special locked.
        new Database("number", 4).levelKucuk4setFlag();
        assertEquals("0", flag("special", 4));
    }

    @Test
    public void specialUnlocksOnlyWhenEveryLevelFourReachesFifty() {
        new Database("character", 4).updateNowLevel(50);
        new Database("number", 4).updateNowLevel(52);
        // Special needs every non-special level 4 at 50 or more: 52 counts, and letter's 49 blocks
        // it.
        new Database("letter", 4).updateNowLevel(49);
        assertFalse(new Database("letter", 4).specialSetFlag());
        assertEquals("0", flag("special", 4));

        new Database("letter", 4).updateNowLevel(50);
        assertTrue(new Database("letter", 4).specialSetFlag());
        assertArrayEquals(new String[]{"special", "4", "1", "0", "0"}, new Database().getSpecialMode());
    }

    @Test
    public void timeIsKeptPerModeAndLevel() {
        // The value lies beyond the int range, so the check shows that the stored time is not cut
        // to an int.
        new Database("letter", 3).updateTime(123456789012L);
        assertEquals(123456789012L, new Database("letter", 3).getTime());
        assertEquals(0, new Database("letter", 2).getTime());
        assertEquals(0, new Database("number", 3).getTime());
    }
}
