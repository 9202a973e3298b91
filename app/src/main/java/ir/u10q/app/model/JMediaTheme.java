/*
 * Holds two strings named top and bottom.
 */
package ir.u10q.app.model;

public class JMediaTheme {
    public String top;
    public String bottom;
    public JMediaTheme(){

    }
}
