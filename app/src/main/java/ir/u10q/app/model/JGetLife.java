/*
 * Wraps a single JResBuyLifeInfo reference named info.
 */
package ir.u10q.app.model;

public class JGetLife {
    public JResBuyLifeInfo info;
    public JGetLife(){

    }
}
