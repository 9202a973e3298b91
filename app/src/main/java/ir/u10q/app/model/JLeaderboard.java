/*
 * Holds a typed winners list, an id and a nullable Boolean flag.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JLeaderboard {
    public ArrayList<JWinnerList> winners;
    public String _id;
    public Boolean isUpdated;

    public JLeaderboard(){

    }

}
