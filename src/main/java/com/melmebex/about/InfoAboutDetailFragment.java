/*
 * Shows an about screen whose two text blocks come from the first stored about record, and wires
 * four tappable views to one click handler that places a phone call, opens a web page or opens a
 * mail composer. Placing the call goes through a confirmation dialog and, if CALL_PHONE is not yet
 * granted, a permission request with code 6; onRequestPermissionsResult matches that code and
 * places the call once it is granted. The boolean argument EXTRA_IS_POWERED_BY decides both
 * whether the lower text block is shown in onCreateView and whether onResume hides the host
 * activity's banner ad container.
 */
package com.melmebex.about;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;

import java.util.ArrayList;

public class InfoAboutDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and null before the view is created; the child views are looked up from
     * it once there and are not kept as fields.
     */
    public View mRootView;
    /**
     * Looked up from the host activity on each onResume, so it belongs to the activity's layout
     * rather than this fragment's, and stays null if the activity has no such view.
     */
    public View mBannerAdsContainer;

    public ImageButton imgBtnFullScreen;
    public ImageButton imgBtnFullScreenClose;

    public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
        this.imgBtnFullScreen = imgBtnFullScreen;
    }

    public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
        this.imgBtnFullScreenClose = imgBtnFullScreenClose;
    }

    /**
     * Hands the parsed URI to whatever app the system resolves for ACTION_VIEW; the string is not
     * checked or changed before parsing.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the id of the tapped view; each case matches one of the four views given
        // this fragment as listener in onCreateView, and any other id is ignored.
        switch (v.getId()) {
            case R.id.about_call_us:
                // The call is placed only when the dialog's positive button is pressed; the
                // negative button does nothing.
                TBDialog.show(getActivity(), TBUiUtils.getFormatedHTML("5550100100"), getString(R.string.call), getString(R.string.call), getString(R.string.cancel), new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        // Without CALL_PHONE the call cannot be placed directly, so a permission
                        // request is started instead and the call is made later in
                        // onRequestPermissionsResult under request code 6.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestCallPermissionsFor(InfoAboutDetailFragment.this);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100100"));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {

                    }
                });

                break;

            case R.id.about_email_us:
                // Ends up as the name of the last Google-type account found, or stays null when
                // there are none or the lookup throws; the mail is still composed in either case,
                // with this value substituted into the body.
                String ownerAcc = null;
                try {
                    Account[] accounts = AccountManager.get(getActivity()).getAccountsByType(
                            "com.google");

                    // Each pass overwrites the previous value, so with two accounts only the
                    // second name is kept.
                    for (Account account : accounts) {
                        ownerAcc = account.name;
                    }
                } catch (Exception e) {
                    Logger.d("Exception", "Exception:" + e);
                }



                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@travelapp.example"});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.i_like_your_apps));
                // The body resource is formatted with two arguments: the app name first and the
                // account name second.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getActivity().getResources().getString(R.string.body_getmoreInfo_about, getActivity().getString(R.string.app_name), ownerAcc));
                startActivity(Intent.createChooser(intent, "Send mail..."));
                break;

            case R.id.about_website_us:
                openUrl("http://www.travelapp.example");
                break;

            // Same flow as the email case, with the same recipient, subject and body, but a
            // different MIME type and chooser title.
            case R.id.buttonGetmoreInfo:
                String owner = null;
                try {
                    Account[] accounts = AccountManager.get(getActivity()).getAccountsByType(
                            "com.google");

                    for (Account account : accounts) {
                        owner = account.name;
                    }
                } catch (Exception e) {
                    Logger.d("Exception", "Exception:" + e);
                }

                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@travelapp.example"});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.i_like_your_apps));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getActivity().getResources().getString(R.string.body_getmoreInfo_about, getActivity().getString(R.string.app_name), owner));
                startActivity(Intent.createChooser(intent, "Email:"));
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_about_thiapp, container, false);
        TextView tbAboutApp = mRootView.findViewById(R.id.tb_about_app_cpntent);
        TextView tbAboutAppBottom = mRootView.findViewById(R.id.tbAboutAppBottom);
        TextView mCallUsText = (TextView) mRootView.findViewById(R.id.about_call_us);
        TextView mEmailUsText = (TextView) mRootView.findViewById(R.id.about_email_us);
        TextView mAboutWebSiteUsText = (TextView) mRootView.findViewById(R.id.about_website_us);
        Button buttonGetmoreInfo = (Button) mRootView.findViewById(R.id.buttonGetmoreInfo);

        // Only the first record is read; its content packs the top and bottom texts into one
        // string separated by the `&* marker.
        ArrayList<AboutModel> aboutModels = new AboutDAOImpl(getActivity().getApplicationContext()).getAboutAppData();
        if (!aboutModels.isEmpty()) {
            String data = aboutModels.get(0).getmContent();
            // A value that is exactly the marker holds no text, so both views are blanked instead
            // of splitting.
            if (!"`&*".equals(data)) {
                // Backslashes make the regex match the marker literally; for example "A`&*B" gives
                // ["A", "B"], filling both views, while "A" with no marker gives ["A"] and leaves
                // the bottom text empty. Each part is rendered as HTML.
                String[] contents = data.split("\\`\\&\\*");
                if (contents.length > 0 && contents[0] != null) {
                    tbAboutApp.setText(Html.fromHtml(contents[0]));
                } else {
                    tbAboutApp.setText("");
                }
                if (contents.length > 1 && contents[1] != null) {
                    tbAboutAppBottom.setText(Html.fromHtml(contents[1]));
                } else {
                    tbAboutAppBottom.setText("");
                }
            } else {
                tbAboutApp.setText("");
                tbAboutAppBottom.setText("");
            }

        } else {
            tbAboutApp.setText("");
            tbAboutAppBottom.setText("");
        }
        // Needs arguments to have been set on the fragment; the same flag is read again in
        // onResume to decide about the banner.
        if (getArguments().getBoolean("EXTRA_IS_POWERED_BY", false)) {
            tbAboutAppBottom.setVisibility(View.VISIBLE);
        } else {
            tbAboutAppBottom.setVisibility(View.GONE);
        }

        mCallUsText.setOnClickListener(this);

        mEmailUsText.setOnClickListener(this);

        mAboutWebSiteUsText.setOnClickListener(this);

        buttonGetmoreInfo.setOnClickListener(this);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Handles only request code 6, the code used by requestCallPermissions; any other code is
     * passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6) {
            // Exactly one permission was asked for, so a single granted entry lets the call go
            // ahead; an empty result array falls to the denied branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100100"));
                getActivity().startActivity(intent);
            } else {
                // Permission denied: tell the user.
                TBToast.makeToast(getActivity(), "Phone Call permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mBannerAdsContainer = getActivity().findViewById(R.id.banner_ads_container);

        // Hides the banner only when the flag is false; when it is true the container's visibility
        // is left as it was.
        if (!getArguments().getBoolean("EXTRA_IS_POWERED_BY", false))
            if (mBannerAdsContainer != null)
                mBannerAdsContainer.setVisibility(View.GONE);
    }

    /**
     * Static entry point used from the dialog's anonymous listener; it forwards to the instance
     * method on the given fragment.
     */
    public static void requestCallPermissionsFor(InfoAboutDetailFragment fragment) {
        fragment.requestCallPermissions();
    }

    /**
     * When the platform says a rationale is due, an explanation dialog is shown first and the
     * request is made only if OK is pressed; otherwise the request is made at once. Both paths use
     * request code 6, which onRequestPermissionsResult matches on.
     */
    public final void requestCallPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            TBDialog.show(getActivity(), "Phone call permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 6);
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {

                }
            });
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 6);
        }
    }
}
