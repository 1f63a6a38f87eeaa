/*
 * Shows one attendee: photo, name, company and title. The attendee comes from the "arg_detail"
 * JSON argument, or else from the static attendeeModel that the list sets before opening it.
 */
package com.melmebex.attendee;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.BaseFragment;
import com.melmebex.R;

public class AttendeeDetailFragment extends BaseFragment {

    public static AttendeeModel attendeeModel;

    /**
     * Fills the person detail layout; an empty company or title is hidden, and imageURL null hides
     * the photo.
     */
    public static void showDetail(View rootView, String imageURL, String name, String company, String title) {
        ((TextView) rootView.findViewById(R.id.txt_name)).setText(Html.fromHtml(Uri.decode(name)));
        AttendeeListAdapter.setOptionalText((TextView) rootView.findViewById(R.id.txt_cmpny_name), company);
        AttendeeListAdapter.setOptionalText((TextView) rootView.findViewById(R.id.txt_designation), title);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.profile_image);
        if (imageURL == null) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(imageURL, imageView, new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_detail, container, false);
        AttendeeModel model = attendeeModel;
        if (getArguments() != null && getArguments().getString("arg_detail") != null) {
            model = new Gson().fromJson(getArguments().getString("arg_detail"), AttendeeModel.class);
        }
        if (model != null) {
            showDetail(rootView, model.getImageURL(), model.getFirstName() + " " + model.getLastName(),
                    model.getCompanyName(), model.getTitle());
        }
        return rootView;
    }
}
