/*
 * Groups quiz, comments and history objects, each null by default.
 */
package ir.u10q.app.model;

public class JResJoinQuiz {
    public JQuiz quiz;
    public JComments comments;
    public JHistory history;
    public JResJoinQuiz(){

    }
}
