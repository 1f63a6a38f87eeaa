/*
 * One Show Daily news item from tb_news: the headline (question), the story HTML (answer), its
 * date, id and the full URL of its image. The same object doubles as the search filter.
 */
package com.melmebex.showdaily;

public class ShowdailyModel {

    private String question;
    private String answer;
    private String date;
    private int newId;
    private String imagePDF;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNewId() {
        return newId;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    public String getImagePDF() {
        return imagePDF;
    }

    public void setImagePDF(String imagePDF) {
        this.imagePDF = imagePDF;
    }
}
