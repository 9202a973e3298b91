/*
 * Holds four strings: name, status, award and _id.
 */
package ir.u10q.app.model;

public class JnextQuiz {
    public String name;
    public String status;
    public String award;
    public String _id;
    public JnextQuiz(){

    }
}
