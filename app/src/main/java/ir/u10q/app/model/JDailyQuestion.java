/*
 * Question record with a typed answer list and date strings. Unlike the other references, myAnswer
 * starts as a fresh JMyAnswer when built through the constructor.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JDailyQuestion {
    public String _id;
    public String text;
    public String media;
    public ArrayList<JAnswersDaily> answers;
    public String award;
    public int answer;
    public int status;
    public String startDate;
    public String endDate;
    public JMyAnswer myAnswer = new JMyAnswer();

    public JDailyQuestion(){

    }
}
