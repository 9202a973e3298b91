/*
 * Wraps the packages list. The no-argument form gives an empty list, and getPackages returns the
 * stored list itself.
 */
package ir.u10q.app.app.get_life;

import ir.u10q.app.model.JPackages;

import java.util.ArrayList;

public class PackageList {
    private final ArrayList<JPackages> packages;

    public PackageList() {
        this(new ArrayList<>());
    }

    public PackageList(ArrayList<JPackages> packages) {
        this.packages = packages;
    }

    public ArrayList<JPackages> getPackages() {
        return packages;
    }
}
