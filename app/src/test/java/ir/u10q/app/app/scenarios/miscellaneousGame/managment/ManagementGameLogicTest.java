/*
 * Checks how ManagementGameLogic splits a game into levels: the helper builds a JMiscellaneousGame
 * from a question count and an optional progress, runs buildLevels, and flattens each level to
 * "name=completed" so whole lists can be compared.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment;

import static org.junit.Assert.assertEquals;

import ir.u10q.app.models.jModels.JUserProgress;
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame;
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousLevel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagementGameLogicTest {

    /**
     * A null progress builds the game with no JUserProgress at all, not a progress of zero.
     */
    private static List<String> levels(int questions, Integer progress) {
        JMiscellaneousGame game = new JMiscellaneousGame("g", questions, "n", null, null,
                progress == null ? null : new JUserProgress("g", progress));
        List<String> out = new ArrayList<>();
        for (JMiscellaneousLevel l : new ManagementGameLogic(game).buildLevels())
            out.add(l.getLevelName() + "=" + l.getCompeleteLevel());
        return out;
    }

    @Test
    public void oneLevelPerTenQuestionsFilledFromTheProgress() {
        // Leftover questions make no level; levels before the progress are full, the current one
        // holds the remainder.
        assertEquals(List.of("سطح یک=10", "سطح دو=3"), levels(25, 13));
        assertEquals(List.of("سطح یک=0", "سطح دو=0", "سطح سه=0"), levels(30, null));
        // Progress 35 is more than the 20 questions, so every level is full at 10 and no third
        // level is added.
        assertEquals(List.of("سطح یک=10", "سطح دو=10"), levels(20, 35));
        // Nine questions are fewer than ten, so no level is built, whatever the progress.
        assertEquals(List.of(), levels(9, 4));
    }
}
