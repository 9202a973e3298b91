/*
 * Holds a single text string, null until assigned.
 */
package ir.u10q.app.model;

public class JAnswersDaily {
    public String text;
    public JAnswersDaily(){

    }
}
