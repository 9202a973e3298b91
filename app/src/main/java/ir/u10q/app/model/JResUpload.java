/*
 * Holds a single hash string, null until assigned.
 */
package ir.u10q.app.model;

public class JResUpload {
    public String hash;
    public JResUpload(){

    }
}
