/*
 * Turns a game's saved progress into levels of ten questions each. Progress is a single count of
 * answered questions: levels before its tens part are full, the level at that index gets the
 * remainder, and later levels get zero.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment;

import ir.u10q.app.app.components.MyLogic;
import ir.u10q.app.helpers.PersianNumbersToLettersConverter;
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame;
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousLevel;

import java.util.ArrayList;
import java.util.List;

public final class ManagementGameLogic extends MyLogic {

        public JMiscellaneousGame game;

    public ManagementGameLogic(JMiscellaneousGame game) {
            this.game = game;
        }

        public final List<JMiscellaneousLevel> buildLevels() {
            List<JMiscellaneousLevel> levels = new ArrayList();
            PersianNumbersToLettersConverter converter = new PersianNumbersToLettersConverter();

            int completedLevels = 0;
            // Without progress both counters stay zero, so the first level is built as the partial
            // one with 0 done.
            if (this.game.getProgress() != null) {
                completedLevels = this.game.getProgress().getLevel() / 10;
            }

            int partialLevel = 0;
            if (this.game.getProgress() != null) {
                partialLevel = this.game.getProgress().getLevel() % 10;
            }

            // Integer division drops leftover questions, so 35 questions give 3 levels and 9
            // questions give none.
            int levelsCount = this.game.getQuestionsCount() / 10;

            // Example: 35 questions and progress 23 give completedLevels 2 and partialLevel 3, so
            // the levels carry 10, 10 and 3.
            for (int idx = 0; idx < levelsCount; idx++) {
                String levelTitle = "سطح " + converter.convert(String.valueOf(idx + 1));

                if (idx < completedLevels) {
                    levels.add(new JMiscellaneousLevel(levelTitle, 10));
                } else if (idx == completedLevels) {
                    levels.add(new JMiscellaneousLevel(levelTitle, partialLevel));
                } else {
                    levels.add(new JMiscellaneousLevel(levelTitle, 0));
                }
            }

            return levels;
        }
}
