/*
 * Groups stream, award and status fields with an int usableLifes.
 */
package ir.u10q.app.model;

public class JQuiz {
    public JStream stream;

    public JAward award;
    public int usableLifes;
    public String status;
    public JQuiz(){

    }
}
