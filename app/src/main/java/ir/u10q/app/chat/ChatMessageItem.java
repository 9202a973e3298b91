/*
 * A mutable holder filled through setters; ChatPagerAdapter reads username, text, phc and phi for
 * each row. Unset ints read 0 and unset strings read null.
 */
package ir.u10q.app.chat;

/** A comment shown in the match's chat. */
public class ChatMessageItem {
    private String username;
    private String text;
    private String avatarUrl;
    /**
     * Row.show takes these two in phc, phi order.
     */
    private int phi;
    private int phc;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getPhi() {
        return phi;
    }

    public void setPhi(int phi) {
        this.phi = phi;
    }

    public int getPhc() {
        return phc;
    }

    public void setPhc(int phc) {
        this.phc = phc;
    }
}
