/*
 * Pairs a JDailyWinnersUser with an answeredAt string.
 */
package ir.u10q.app.model;

public class JWinnersDaily {
    public JDailyWinnersUser user;
    public String answeredAt;
    public JWinnersDaily(){

    }
}
