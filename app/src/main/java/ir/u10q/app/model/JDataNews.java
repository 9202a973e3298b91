/*
 * Holds nested secondary and change objects plus metadata; seen is a boxed Boolean, so it can be
 * null.
 */
package ir.u10q.app.model;

public class JDataNews {
    public JSecondaryNews secondary;
    public JChangeNews change;
    public int type;
    public String createdAt;
    public String textAndroid;
    public Boolean seen;
    public String _id;
    public JDataNews(){

    }

}
