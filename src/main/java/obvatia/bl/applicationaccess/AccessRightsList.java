/*
 * Holds the add, modify and delete rights for one dialog together with the rights to its single
 * fields. Both constructors reset through fillDefaultValues, so a new list grants nothing: all
 * three flags are false, dialog and description are null, and the field list is empty and ready to
 * fill. The field entries point back to a list by its ID rather than by object.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An access rights list (ACCESSRIGHTSLIST): whether records may be added, modified and deleted in
 * a dialog, and the rights to its single fields ({@link AccessRightFieldLists}). User groups and
 * users are given such lists.
 */
public class AccessRightsList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	private String description;

	private boolean addRight;

	private boolean modifyRight;

	private boolean deleteRight;

	private List<AccessRightFieldLists> allAccessRightFieldLists;

	public AccessRightsList() {
		super();
		fillDefaultValues();
	}

	public AccessRightsList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		dialog = null;
		description = null;
		addRight = false;
		modifyRight = false;
		deleteRight = false;
		// A new list on each reset, so entries can be added through the getter without a null
		// check.
		allAccessRightFieldLists = new ArrayList<>();
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAddRight() {
		return addRight;
	}

	public void setAddRight(boolean addRight) {
		this.addRight = addRight;
	}

	public boolean isModifyRight() {
		return modifyRight;
	}

	public void setModifyRight(boolean modifyRight) {
		this.modifyRight = modifyRight;
	}

	public boolean isDeleteRight() {
		return deleteRight;
	}

	public void setDeleteRight(boolean deleteRight) {
		this.deleteRight = deleteRight;
	}

	public List<AccessRightFieldLists> getAllAccessRightFieldLists() {
		return allAccessRightFieldLists;
	}

	public void setAllAccessRightFieldLists(List<AccessRightFieldLists> allAccessRightFieldLists) {
		this.allAccessRightFieldLists = allAccessRightFieldLists;
	}

	/**
	 * Shows only the ID, the dialog code and the description, not the rights; with no dialog it
	 * prints dialog=null, e.g. AccessRightsList [ID=3, dialog=null, description=Sales].
	 */
	@Override
	public String toString() {
		return "AccessRightsList [ID=" + getID() + ", dialog=" + (dialog != null ? dialog.getCode() : null) + ", description=" + description + "]";
	}
}
