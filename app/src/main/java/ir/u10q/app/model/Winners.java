/*
 * Holds id, username and cash strings that start empty rather than null, plus two ints that start
 * at zero. All access goes through paired setters and getters, and the setters store null as
 * given.
 */
package ir.u10q.app.model;

public class Winners {

    String id = "";
    String username="" ;
    String cash="" ;
    int phc;
    int phi;



    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhc(int phc) {
        this.phc = phc;
    }

    public void setPhi(int phi) {
        this.phi = phi;
    }

    public String getCash() {
        return cash;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public int getPhc() {
        return phc;
    }

    public int getPhi() {
        return phi;
    }
}
