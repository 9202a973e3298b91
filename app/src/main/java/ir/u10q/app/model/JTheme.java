/*
 * Groups a theme name with media, background and buttons objects.
 */
package ir.u10q.app.model;

public class JTheme {
    public String name;
    public JMediaTheme media;
    public JBackgroundTheme background;
    public JButtonsTheme buttons;

    public JTheme(){

    }
}
