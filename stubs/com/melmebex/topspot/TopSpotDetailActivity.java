/*
 * Stand-in for the city guide's place screen and map (a maps SDK screen, not rebuilt here). It
 * shows, as plain text, the place it was opened for: every text extra it was given (a My City
 * place's name, address and coordinates, or a booth's name, location and floor plan).
 */
package com.melmebex.topspot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melmebex.BaseActivity;

import java.util.TreeSet;

public class TopSpotDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CharSequence title = getIntent().getCharSequenceExtra(Intent.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new TreeSet<String>(extras.keySet())) {
				if (!Intent.EXTRA_TITLE.equals(key) && extras.get(key) instanceof String) {
					text.append(extras.get(key)).append('\n');
				}
			}
		}
		TextView view = new TextView(this);
		view.setPadding(24, 24, 24, 24);
		view.setText(text);
		setContentView(view);
	}
}
