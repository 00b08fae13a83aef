/*
 * Mutable bean whose three values start null and are filled through setters; nothing here checks
 * them or links them to one another.
 */
package obvatia.dto.billing;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Who followed a contact up first, when the contact was created and its resolution.
 */
public class DTOContactNotesDates implements Serializable {

	private static final long serialVersionUID = 1L;

	private String followUpBy;

	/**
	 * java.sql.Timestamp is mutable and is stored and returned by reference, so changing the
	 * returned object changes the value held here.
	 */
	private Timestamp creationDate;

	private String contactResolution;

	public String getFollowUpBy() {
		return followUpBy;
	}

	public void setFollowUpBy(String followUpBy) {
		this.followUpBy = followUpBy;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getContactResolution() {
		return contactResolution;
	}

	public void setContactResolution(String contactResolution) {
		this.contactResolution = contactResolution;
	}
}
