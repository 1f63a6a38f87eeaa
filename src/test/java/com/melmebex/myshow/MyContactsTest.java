/*
 * Checks My Contacts, which merges the signed-in user's saved speakers and attendees into one
 * list. The (8, 4) relation belongs to another user and stays off the list. Edit mode shows a
 * delete button on each row. Removing both rows clears the user's relations and turns edit mode
 * off. Add then goes through a passcode dialog before the attendee list opens.
 */
package com.melmebex.myshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.melmebex.HomeIconFragment.Module;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyContactsTest extends MyShowTestBase {

	@Test
	public void listEditRemoveAndAdd() {
		sql("insert into tb_attendees (attendee_id, first_name, last_name, company_name) values (3, 'Ana', 'Lima', 'Northwind'),"
				+ " (4, 'Ben', 'Ode', 'Contoso')");
		sql("insert into tb_speakers (speaker_id, speaker_name, speaker_last_name, speaker_company_name) values (21, 'Ada', 'Byron', 'Fabrikam')");
		sql("insert into tb_user_attendee_relation values (7, 3)");
		sql("insert into tb_user_speaker_relation values (7, 21), (8, 4)");
		MyShowMyContactsListActivity contacts = open(Module.MYCONTACTS, MyShowMyContactsListActivity.class);
		assertEquals(Arrays.asList("Ada Byron", "Ana Lima"), rows(contacts));
		ListView list = contacts.findViewById(R.id.list);
		// On a speaker row the company name is shown in the txt_number view.
		assertEquals("Fabrikam", text(list.getAdapter().getView(0, null, list), R.id.txt_number));

		shadowOf(contacts).clickMenuItem(contacts.EDIT);
		View remove = list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonDelete);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		idle();
		assertEquals(Arrays.asList("Ana Lima"), rows(contacts));
		assertEquals(0, sql("select count(*) from tb_user_speaker_relation where user_id = 7"));

		// The remaining attendee row is now at position 0; deleting it empties the list, after
		// which toShowEdit is false.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonDelete).performClick();
		idle();
		assertFalse(contacts.toShowEdit);

		// attendees are passcode protected: adding asks for the code first
		shadowOf(contacts).clickMenuItem(contacts.ADD);
		idle();
		// The passcode dialog fragment is found by its tag; once a code is entered and ok is
		// pressed, the next started activity is the attendee list.
		View passcode = ((DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("user_details_dialog_fragment")).getView();
		((EditText) passcode.findViewById(R.id.passcode)).setText("2026");
		passcode.findViewById(R.id.ok).performClick();
		assertEquals(AttendeeListActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
	}
}
