/*
 * Holds a show flag and a text string.
 */
package ir.u10q.app.model;

public class JDailyQuestionGetLife {
    public boolean show;
    public String text;

    public JDailyQuestionGetLife(){

    }
}
