package com.melmebex.about;

/**
 * One About page: its title, its HTML content and its type (0 event letter, 1 about us, 2 about
 * the app).
 */
public class AboutModel {

    private String mTitle;
    private String mContent;
    private int type;

    public AboutModel(String title, String content, int type) {
        this.mTitle = title;
        this.mContent = content;
        this.type = type;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public int getType() {
        return type;
    }
}
