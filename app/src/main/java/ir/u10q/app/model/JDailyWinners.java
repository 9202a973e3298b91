/*
 * Groups a question, a JMotivation and a typed list of JWinnersDaily.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JDailyWinners {
    public JDailyQuestion question;
    public JMotivation motivation;
    public ArrayList<JWinnersDaily> winners;
    public JDailyWinners(){

    }
}
