/*
 * My Contacts: the attendees and speakers the user saved (tb_user_attendee_relation,
 * tb_user_speaker_relation), by name. In edit mode a contact can be removed: locally at once,
 * online in the background, queued when that fails. Adding opens the attendee list, where
 * contacts are saved.
 */
package com.melmebex.myshow;

import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class MyShowMyContactsListFragment extends MyShowEditableListFragment {

	/** One row: relation table, id column, id, name, company. */
	private final ArrayList<String[]> contacts = new ArrayList<String[]>();

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter reads the fragment's contacts list and isEdit flag directly, so setData and
		// isEdit only need to redraw it.
		return new BaseAdapter() {

			@Override
			public int getCount() {
				return contacts.size();
			}

			@Override
			public Object getItem(int position) {
				return contacts.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The id is the row position, so it changes when rows are removed.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myshow_mybooths_list_item, parent, false);
					convertView.findViewById(R.id.btn_event_mapit).setVisibility(View.GONE);
					// The listener is attached once, when the row is inflated. It reads the
					// contact from the button's tag, which is reset on each bind.
					convertView.findViewById(R.id.imageButtonDelete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] contact = (String[]) v.getTag();
							// The first three fields select the relation, e.g.
							// {"tb_user_speaker_relation", "speaker_id", "12", ...} removes the
							// saved speaker 12 locally, and online or queued.
							changeRelation(getActivity(), contact[0], contact[1], contact[2], false);
							// String arrays compare by identity, so this removes exactly the
							// tapped row.
							contacts.remove(contact);
							notifyDataSetChanged();
							// After the last contact is removed, showEdit(false) leaves edit mode
							// and hides the host's Edit item.
							showEdit(!contacts.isEmpty());
						}
					});
				}
				String[] contact = contacts.get(position);
				((TextView) convertView.findViewById(R.id.txt_name)).setText(contact[3]);
				((TextView) convertView.findViewById(R.id.txt_number)).setText(contact[4]);
				convertView.findViewById(R.id.imageButtonDelete).setTag(contact);
				// Delete buttons show only in edit mode.
				convertView.findViewById(R.id.imageButtonDelete).setVisibility(isEdit ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
	}

	@Override
	protected String title() {
		return TBConfiguration.getInstence(getActivity()).getAppConfig().getMyContacts().getValue();
	}

	@Override
	public void setData() {
		// This runs on every resume, so old rows are dropped before reloading.
		contacts.clear();
		String userId = ((TBApplication) getActivity().getApplicationContext()).getUserId_2();
		// The literal first two columns make each row carry its own relation table and id column.
		// ifnull keeps a missing name part from blanking the whole name, e.g. a null first name
		// and "Lee" give " Lee". order by 4 sorts attendees and speakers together by that name.
		// userId is bound once for each placeholder.
		Cursor cursor = DatabaseHandler.getDatabaseInstence(getActivity()).getReadableDatabase().rawQuery(
				"select 'tb_user_attendee_relation', 'attendee_id', a.attendee_id, ifnull(a.first_name, '') || ' ' || ifnull(a.last_name, ''),"
						+ " a.company_name from tb_attendees a join tb_user_attendee_relation r on r.attendee_id = a.attendee_id where r.user_id = ?"
						+ " union all select 'tb_user_speaker_relation', 'speaker_id', s.speaker_id,"
						+ " ifnull(s.speaker_name, '') || ' ' || ifnull(s.speaker_last_name, ''), s.speaker_company_name from tb_speakers s"
						+ " join tb_user_speaker_relation r on r.speaker_id = s.speaker_id where r.user_id = ? order by 4",
				new String[] { userId, userId });
		try {
			while (cursor.moveToNext()) {
				contacts.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2),
						Uri.decode(cursor.getString(3)), Uri.decode(cursor.getString(4)) });
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		adapter.notifyDataSetChanged();
		// The Edit item is offered only while at least one contact is listed.
		showEdit(!contacts.isEmpty());
	}

	@Override
	public void addItem() {
		// Contacts are saved from the attendee list, not on this screen.
		HomeIconFragment.open(getActivity(), HomeIconFragment.Module.ATTENDEES, null);
	}
}
