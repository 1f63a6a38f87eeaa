/*
 * Supplies the pages of the About screen's ViewPager from a list of AboutModel items, choosing a
 * layout by each item's type code. Event and About Us items render their HTML in a WebView loaded
 * from a Base64 copy of the content, and any link tapped there is handed to another app through
 * openUrl. The About App item splits its content on the "`&*" separator written by AboutDAOImpl
 * and fills two TextViews. Taps on its contact views go to onClick, which starts mail, browser or
 * phone-call intents, or asks the host listener for the call permission. The adapter keeps no
 * saved state when the pager is restored.
 */
package com.melmebex.about;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUiUtils;

import java.util.ArrayList;

public class AboutPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Held by reference, not copied. getCount and instantiateItem read it live, so the pager must
     * be notified after the list changes.
     */
    public ArrayList<AboutModel> items;
    public Context context;
    /**
     * Must equal the type codes that AboutDAOImpl stores, since instantiateItem switches on them.
     * As final int fields set from constants they are constant expressions, which lets them serve
     * as case labels.
     */
    public final int eventType = 0;
    public final int usType = 1;
    public final int appType = 2;
    public AboutFragment.OnAboutInteractionListener listener;


    public AboutPagerAdapter(ArrayList<AboutModel> items, Context context, AboutFragment.OnAboutInteractionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getmTitle();
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        View view = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Picks the layout by the item's type code: 0 and 1 use the WebView page, and 2 uses the
        // About App page with its contact views.
        switch (items.get(position).getType()) {
            case eventType:
                view = inflater.inflate(R.layout.about_pager_item, null);
                WebView webView = (WebView) view.findViewById(R.id.about_content);
                WebView.setWebContentsDebuggingEnabled(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.requestFocusFromTouch();


                String sampleString = "";
                sampleString = items.get(position).getmContent();
                // Base64 lets loadData take the HTML as it is, since characters such as # or % in
                // raw data would otherwise be read as URL syntax. getBytes uses the platform
                // default charset.
                String data = Base64.encodeToString(sampleString.getBytes(), Base64.NO_PADDING);
                webView.loadData(data, "text/html", "base64");
                // Returning true stops the WebView from navigating by itself, so every tapped link
                // leaves through openUrl and the page keeps showing its content.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        openUrl(url);
                        return true;
                    }
                });
                break;
            // Same WebView setup as the event page, repeated for the About Us content.
            case usType:
                view = inflater.inflate(R.layout.about_pager_item, null);
                WebView webView1 = (WebView) view.findViewById(R.id.about_content);
                WebView.setWebContentsDebuggingEnabled(true);
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.requestFocusFromTouch();
                String sampleString1 = "";
                sampleString1 = items.get(position).getmContent();
                String data1 = Base64.encodeToString(sampleString1.getBytes(), Base64.NO_PADDING);
                webView1.loadData(data1, "text/html", "base64");
                webView1.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        openUrl(url);

                        return true;
                    }
                });
                break;

            case appType:
                view = inflater.inflate(R.layout.fragment_about_thiapp, null);
                TextView aboutApp = (TextView) view.findViewById(R.id.tb_about_app_cpntent);
                TextView aboutAppBottom = (TextView) view.findViewById(R.id.tbAboutAppBottom);
                TextView phoneView = (TextView) view.findViewById(R.id.about_call_us);
                TextView emailView = (TextView) view.findViewById(R.id.about_email_us);
                TextView webSiteView = (TextView) view.findViewById(R.id.about_website_us);
                Button buttonGetmoreInfo = (Button) view.findViewById(R.id.buttonGetmoreInfo);

                // Content holds two parts separated by "`&*"
                String appText = (items.get(position).getmContent());
                if (!TextUtils.isEmpty(appText)) {
                    // The pattern matches the literal "`&*". split drops trailing empty strings,
                    // so "top`&*" yields one part and the bottom text is cleared, while
                    // "`&*bottom" yields "" and "bottom".
                    String[] spilitText = appText.split("\\`\\&\\*");
                    if (spilitText.length > 0 && spilitText[0] != null) {
                        aboutApp.setText(Html.fromHtml(spilitText[0]));
                    } else {
                        aboutApp.setText("");
                    }

                    if (spilitText.length > 1 && spilitText[1] != null) {
                        aboutAppBottom.setText(Html.fromHtml(spilitText[1]));
                    } else {
                        aboutAppBottom.setText("");
                    }
                } else {
                    aboutApp.setText("");
                    aboutAppBottom.setText("");
                }

                // The bottom part is filled and then hidden, so only the first part is visible on
                // this page.
                aboutAppBottom.setVisibility(View.GONE);

                phoneView.setOnClickListener(this);
                emailView.setOnClickListener(this);
                webSiteView.setOnClickListener(this);
                buttonGetmoreInfo.setOnClickListener(this);
                break;
        }
        ((ViewPager) collection).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }

    @Override
    public Parcelable saveState() {
        // Null means nothing is restored; pages are rebuilt from items each time.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String possibleEmail = null;
        switch (v.getId()) {
            case R.id.about_email_us:
                try {
                    // Keeps the name of the last Google account found. It stays null when there is
                    // no such account or the lookup throws, and is formatted into the mail body
                    // either way.
                    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                    for (Account account : accounts) {
                        possibleEmail = account.name;
                    }
                } catch (Exception e) {
                    Logger.d("Exception", "Exception:" + e);
                }
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@publisher.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.i_like_your_apps));
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.body_getmoreInfo_about, context.getString(R.string.app_name), possibleEmail));
                // The chooser lets the user pick which mail app sends the message.
                context.startActivity(Intent.createChooser(intent, "Send mail..."));
                break;
            case R.id.about_website_us:
                openUrlWithAction("http://www.publisher.example");
                break;
            case R.id.about_call_us:
                // Asks for confirmation before calling, with the number formatted for the dialog
                // text.
                TBDialog.show((FragmentActivity) context, TBUiUtils.getFormatedHTML("5550100199"), context.getString(R.string.call), context.getString(R.string.call), context.getString(R.string.cancel), new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int arg0) {
                        // Without CALL_PHONE granted, the host listener is asked to request it and
                        // no call is started on this tap.
                        if (ContextCompat.checkSelfPermission(context,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            listener.onPermissionRequest();
                        } else {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100199"));
                            context.startActivity(callIntent);
                        }

                    }

                    @Override
                    public void onNegativeButtonClicked(int arg0) {
                    }
                });
                break;
            case R.id.buttonGetmoreInfo:
                try {
                    // Same account lookup as for the email view; this branch differs only in MIME
                    // type and chooser title.
                    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                    for (Account account : accounts) {
                        possibleEmail = account.name;
                    }
                } catch (Exception e) {
                    Logger.d("Exception", "Exception:" + e);
                }

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@publisher.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.i_like_your_apps));
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.body_getmoreInfo_about, context.getString(R.string.app_name), possibleEmail));
                context.startActivity(Intent.createChooser(intent, "Email:"));
                break;
        }
    }

    /**
     * Parses the text into a Uri and lets the system choose an app that handles ACTION_VIEW for
     * it.
     */
    public final void openUrlWithAction(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Does the same as openUrlWithAction in one constructor call; the WebView pages use it for
     * tapped links.
     */
    public final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


}
