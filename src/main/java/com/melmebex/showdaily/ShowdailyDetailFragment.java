/*
 * Shows one news item in a WebView. onCreateView picks the item: the static newsmodel wins,
 * otherwise the JSON in the "arg_detail" argument is used. It then records a click for that item
 * and, on tablets, shows either the full-screen button or the close button. onActivityCreated
 * fills the R.string.showdaily HTML template with the item's fields and loads it into the WebView.
 */
package com.melmebex.showdaily;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;

public class ShowdailyDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null when neither newsmodel nor arguments are available, and setUpData then renders
     * nothing.
     */
    private ShowdailyModel mCurrentNews;
    /**
     * Static and shared by every instance; when non-null it takes precedence over the arguments.
     */
    public static ShowdailyModel newsmodel;
    /**
     * Supplied by ShowdailyDetailContainer; both must be set before onCreateView runs on a tablet.
     */
    public ImageButton imgBtnFullScreen, imgBtnFullScreenClose;
    private boolean isTablet = false;
    private View mRootView;

    public ShowdailyDetailFragment() {
        // Required empty public constructor
    }

    private void setUpData() {
        if (mCurrentNews != null) {
            WebView answer = (WebView) mRootView
                    .findViewById(R.id.web_showdaily_answer);
            // The template receives, in order: the link colour without '#', the decoded headline,
            // the text colour as an int, and the formatted decoded date. It then receives "none"
            // or "block" depending on whether there is an image path, the image path itself, and
            // the raw story.
            String unencodedHtml = getString(R.string.showdaily, getString(R.string.Link_Colour).replace("#", ""), Uri.decode(mCurrentNews.getQuestion()),
                    getResources().getColor(R.color.text_color), Uri.decode(TBDateUtils.formateNewsDate(mCurrentNews.getDate())),
                    TextUtils.isEmpty(mCurrentNews.getImagePDF()) ? "none" : "block",
                    mCurrentNews.getImagePDF(),
                    mCurrentNews.getAnswer());

            // Base64 lets the HTML go through loadData without escaping its characters. getBytes
            // uses Android's default UTF-8, which matches the charset declared to the WebView.
            String encodedHtml = Base64.encodeToString(
                    unencodedHtml.getBytes(), Base64.NO_PADDING);
            answer.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rendering waits until here because mRootView is only assigned in onCreateView.
        setUpData();
    }

    public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
        this.imgBtnFullScreen = imgBtnFullScreen;
    }

    public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
        this.imgBtnFullScreenClose = imgBtnFullScreenClose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnFullScreen:
                // Opens the full-screen activity with the same arguments. Nothing happens when
                // this fragment has no arguments.
                if (getArguments() != null) {
                    Intent intent = new Intent(getActivity(), FullScreenShowDailyDetailsActivity.class);
                    intent.putExtras(getArguments());
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.imgBtnFullScreenClose:
                // In full-screen mode, the close button simply finishes the hosting activity.
                getActivity().finish();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_showdaily_detail,
                container, false);
        isTablet = TBUtils.isTablet(getActivity());
        if (newsmodel != null) {
            mCurrentNews = newsmodel;
        } else if (getArguments() != null) {
            mCurrentNews = new Gson().fromJson(getArguments().getString("arg_detail"), ShowdailyModel.class);
        }
        try {
            // Logs a click against the current item's news id before the view is returned; with no
            // item there is nothing to count. A SQLException is only printed and does not stop the
            // screen.
            if (mCurrentNews != null) {
                new ClickCountDAOImpl(getActivity()).insertClickCount(25, mCurrentNews.getNewId(), "ShowDaily-Detail");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (isTablet) {
            // is_fullscreen true shows only the close button; otherwise only the full-screen
            // button shows. Phones skip this block and leave both buttons untouched.
            if (getArguments() != null && getArguments().getBoolean("is_fullscreen")) {
                imgBtnFullScreen.setVisibility(View.GONE);
                imgBtnFullScreenClose.setVisibility(View.VISIBLE);
                imgBtnFullScreenClose.setOnClickListener(this);
            } else {
                imgBtnFullScreen.setVisibility(View.VISIBLE);
                imgBtnFullScreenClose.setVisibility(View.GONE);
                imgBtnFullScreen.setOnClickListener(this);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
