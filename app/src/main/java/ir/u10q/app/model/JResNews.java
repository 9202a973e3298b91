/*
 * Wraps a typed list of JDataNews items named data.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JResNews {
    public ArrayList<JDataNews> data;
    public JResNews(){

    }
}
