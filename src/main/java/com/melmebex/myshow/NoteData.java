/*
 * One note of My Notes: the item's title (the id passed first is not kept), the note text, when
 * the item takes place (may be empty; schedule times may hold two parts split by "~") and the
 * module it belongs to.
 */
package com.melmebex.myshow;

public class NoteData {

	private final String title;
	private final String notes;
	private final String scheduledAt;
	private final MyNotesDAOImpl.NotesModule notesModule;

	public NoteData(String id, String title, String notes, String scheduledAt, MyNotesDAOImpl.NotesModule notesModule) {
		this.title = title;
		this.notes = notes;
		this.scheduledAt = scheduledAt;
		this.notesModule = notesModule;
	}

	public String getTitle() {
		return title;
	}

	public String getNotes() {
		return notes;
	}

	public String getScheduledAt() {
		return scheduledAt;
	}

	public MyNotesDAOImpl.NotesModule getNotesModule() {
		return notesModule;
	}
}
