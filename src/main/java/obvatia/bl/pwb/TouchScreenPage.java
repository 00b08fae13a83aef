/*
 * Holds one page and its buttons as a mutable bean. fillDefaultValues runs from the ID
 * constructor, which the no-argument constructor calls with -1. It sets both numbers to 0 and the
 * description and button list to null.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A page of the touch screen of an application (row of TOUCHSCREENPAGE): its number, its
 * description and its buttons.
 */
public class TouchScreenPage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int applicationID;

	private int pageNumber;

	private String description;

	/**
	 * The list is null until set, so callers must check for null before iterating. It is stored
	 * and returned as the same reference, and each TouchScreenButton points back at its page
	 * through its own field.
	 */
	private List<TouchScreenButton> allButtons;

	public TouchScreenPage() {
		this(-1L);
	}

	public TouchScreenPage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		applicationID = 0;
		pageNumber = 0;
		description = null;
		allButtons = null;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<TouchScreenButton> getAllButtons() {
		return allButtons;
	}

	public void setAllButtons(List<TouchScreenButton> allButtons) {
		this.allButtons = allButtons;
	}
}
