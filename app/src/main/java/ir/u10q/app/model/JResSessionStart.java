/*
 * Groups session, daily question, next quiz, update, link and theme objects, plus a paginate list
 * of WinnersList from the winners package.
 */
package ir.u10q.app.model;

import ir.u10q.app.app.winners.WinnersList;

import java.util.ArrayList;

public class JResSessionStart {
    public JSession session;
    public JDailyQuestion dailyQuestion;
    public JnextQuiz nextQuiz;
    public JUpdate update;
    public JShowLink showLink;
    public JTheme theme;
    public ArrayList<WinnersList> paginate;

    public JResSessionStart(){

    }
}
