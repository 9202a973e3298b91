/*
 * Flat holder of short-named fields. nb is set to 0 explicitly, the other primitives take Java
 * defaults, and the object and list fields start null.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JData {
    public String ev;
    public int nb = 0;
    public JQn qn;
    public ArrayList<JWn> wn;
    public int wnc;
    public JNs ns;
    public JNq nq;
    public String aw;
    public ArrayList<JAn> an;
    public boolean vs;
    public JCm cm;
    public int cr;
    public int am;
    public String id;
    public String tp;

    public JData(){

    }
}
