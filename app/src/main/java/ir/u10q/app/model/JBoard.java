/*
 * Groups a JAll and a JWeek object, both null by default.
 */
package ir.u10q.app.model;

public class JBoard {
    public JAll all;
    public JWeek week;
    public JBoard(){

    }
}
