/*
 * Holds an available flag and a typed list of JPackages.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JPackagesBuy {
    public boolean available;
    public ArrayList<JPackages> packages;
    public JPackagesBuy(){

    }
}
