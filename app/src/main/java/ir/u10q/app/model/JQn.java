/*
 * A mutable holder of an int, a String, a boolean and a list of JAn answers.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

/**
 * A pushed question; lu tells whether a life may be used on it.
 */
public class JQn {
    public int nb;
    public String tx;
    public boolean lu;
    public ArrayList<JAn> ar;

    public JQn(){

    }
}
