/*
 * Holds three strings named top, middle and bottom.
 */
package ir.u10q.app.model;

public class JButtonsTheme {
    public String top;
    public String middle;
    public String bottom;
    public JButtonsTheme(){

    }
}
