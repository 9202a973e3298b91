/*
 * Holds a single url string, null until assigned.
 */
package ir.u10q.app.model;

public class JPackageBuy {
    public String url;
    public JPackageBuy(){

    }
}
