/*
 * Holds a raw ArrayList named gradient plus a json string.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JBackgroundTheme {
    public ArrayList gradient;
    public String json;
    public JBackgroundTheme(){

    }
}
