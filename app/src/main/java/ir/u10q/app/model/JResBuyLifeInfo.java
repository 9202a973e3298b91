/*
 * Groups daily-question, buy and JQ objects with an int income2life.
 */
package ir.u10q.app.model;

public class JResBuyLifeInfo {
    public JDailyQuestionGetLife dailyQuestion;
    public JPackagesBuy buy;
    public JQ q;
    public int income2life;
    public JResBuyLifeInfo(){

    }
}
