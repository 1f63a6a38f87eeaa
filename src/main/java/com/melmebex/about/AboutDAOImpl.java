/*
 * Reads the About screen content from three local tables and turns it into a list of AboutModel
 * pages. For each section it checks the matching TextModel from the app configuration and adds a
 * page only when that entry's is_active is 1. Each page pairs the entry's value with the stored
 * content and a type code of 0, 1 or 2, which AboutPagerAdapter switches on. Each method opens the
 * database first and closes every cursor and the database in finally, so a failure midway still
 * releases them and returns whatever pages were added before it.
 */
package com.melmebex.about;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.TBWebsiteModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class AboutDAOImpl extends BaseDAOImpl<AboutModel> {
    /**
     * Type codes stored in each AboutModel. They must match the same-named constants in
     * AboutPagerAdapter, which picks a layout by them.
     */
    public final int eventType = 0;
    public final int usType = 1;
    public final int appType = 2;
    public String logTag = this.getClass().getName();

    public AboutDAOImpl(Context context) {
        super(context);
    }

    @Override
    public ArrayList<AboutModel> getContent(AboutModel item) {
        ArrayList<AboutModel> aboutModels = new ArrayList<AboutModel>();
        Cursor welcomeLetterCursor = null, aboutUsCursor = null, aboutAppCursor = null;
        try {
            // Must run before mDatabase is used; the finally block pairs it with close().
            open();
            welcomeLetterCursor = mDatabase.rawQuery("select letter_content from tb_welcome_content", null);
            TBWebsiteModel.TextModel letter = TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();
            // An inactive section is skipped even when its table has a row, and only the first row
            // of an active section is read.
            if (letter.getIs_active() == 1) {
                if (welcomeLetterCursor != null && welcomeLetterCursor.getCount() > 0) {
                    welcomeLetterCursor.moveToFirst();
                    AboutModel aboutModel = new AboutModel(letter.getValue(), welcomeLetterCursor.getString(welcomeLetterCursor.getColumnIndex("letter_content")), eventType);
                    aboutModels.add(aboutModel);
                }
            }

            aboutUsCursor = mDatabase.rawQuery("select about_us_content from tb_aboutus", null);
            TBWebsiteModel.TextModel about = TBConfiguration.getInstence(mContext).getAppConfig().getAboutUs();
            // Same rule as the welcome letter: the page is added only when the entry is active and
            // the table has at least one row.
            if (about.getIs_active() == 1) {
                if (aboutUsCursor != null && aboutUsCursor.getCount() > 0) {
                    aboutUsCursor.moveToFirst();
                    AboutModel aboutModel = new AboutModel(about.getValue(), aboutUsCursor.getString(aboutUsCursor.getColumnIndex("about_us_content")), usType);
                    aboutModels.add(aboutModel);
                }
            }
            aboutAppCursor = mDatabase.rawQuery("select about_app_content,about_app_content_2 from tb_about_app", null);
            TBWebsiteModel.TextModel aboutApp = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();

            if (aboutApp.getIs_active() == 1) {
                if (aboutAppCursor != null && aboutAppCursor.getCount() > 0) {
                    aboutAppCursor.moveToFirst();
                    String strAboutApp = aboutAppCursor.getString(aboutAppCursor.getColumnIndex("about_app_content"));
                    String strAboutApp2 = aboutAppCursor.getString(aboutAppCursor.getColumnIndex("about_app_content_2"));

                    // Both parts are joined with a "`&*" separator that the pager splits again
                    if (!TextUtils.isEmpty(strAboutApp) && !TextUtils.isEmpty(strAboutApp2)) {
                        AboutModel aboutModel = new AboutModel(aboutApp.getValue(), strAboutApp + "`&*" + strAboutApp2, appType);
                        aboutModels.add(aboutModel);
                    } else if (TextUtils.isEmpty(strAboutApp) && TextUtils.isEmpty(strAboutApp2)) {
                        AboutModel aboutModel = new AboutModel(aboutApp.getValue(), "", appType);
                        aboutModels.add(aboutModel);
                    } else if (TextUtils.isEmpty(strAboutApp)) {
                        AboutModel aboutModel = new AboutModel(aboutApp.getValue(), "`&*" + strAboutApp2, appType);
                        aboutModels.add(aboutModel);
                    } else {
                        // A lone first part keeps a trailing separator, so "intro`&*" splits to
                        // just "intro" and the bottom text is left blank.
                        AboutModel aboutModel = new AboutModel(aboutApp.getValue(), strAboutApp + "`&*", appType);
                        aboutModels.add(aboutModel);
                    }
                } else {
                    // Unlike the other two sections, an active About App entry still yields a
                    // page, with empty content, when its table has no row.
                    AboutModel aboutModel = new AboutModel(aboutApp.getValue(), "", appType);
                    aboutModels.add(aboutModel);
                }
            }

        } catch (Exception e) {
            // Logs only the exception message; the list built so far is still returned once
            // finally has run.
            Logger.d(logTag, e.getMessage());
        } finally {
            if (welcomeLetterCursor != null) {
                welcomeLetterCursor.close();
            }
            if (aboutUsCursor != null) {
                aboutUsCursor.close();
            }
            if (aboutAppCursor != null) {
                aboutAppCursor.close();
            }
            close();
        }
        return aboutModels;
    }

    /**
     * Builds the About App page without checking is_active and without the empty-part handling
     * that getContent applies.
     */
    public ArrayList<AboutModel> getAboutAppData() {
        ArrayList<AboutModel> aboutModels = new ArrayList<AboutModel>();
        Cursor aboutAppCursor = null;
        try {
            open();

            TBWebsiteModel.TextModel letter = TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();

            aboutAppCursor = mDatabase.rawQuery("select about_app_content,about_app_content_2 from tb_about_app", null);
            TBWebsiteModel.TextModel aboutApp = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();
            // When the table has no row, moveToFirst returns false and getString throws, so the
            // catch leaves the list empty. A null column is joined as the text "null".
            aboutAppCursor.moveToFirst();
            String strAboutApp = aboutAppCursor.getString(aboutAppCursor.getColumnIndex("about_app_content"));
            String strAboutApp2 = aboutAppCursor.getString(aboutAppCursor.getColumnIndex("about_app_content_2"));
            AboutModel aboutModel = new AboutModel(aboutApp.getValue(), strAboutApp + "`&*" + strAboutApp2, appType);
            aboutModels.add(aboutModel);

        } catch (Exception e) {
            Logger.d(logTag, e.getMessage());
        } finally {
            if (aboutAppCursor != null) {
                aboutAppCursor.close();
            }
            close();
        }
        return aboutModels;
    }
}
