/*
 * Holds link and chatBackground strings plus a JPlayerSettings object.
 */
package ir.u10q.app.model;

public class JStream {
    public String link;
    public String chatBackground;
    public JPlayerSettings playerSettings;
    public JStream(){

    }
}
