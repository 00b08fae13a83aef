/*
 * Records the right a list grants to one field of a dialog, holding the field as an object but its
 * owning list only by ID. The defaults mark both as unset: no field, list ID -1 and right 0.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The access right to one field of a dialog within an access rights list
 * (ACCESSRIGHTFIELDLISTS), a child of its {@link AccessRightsList}.
 */
public class AccessRightFieldLists extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private FieldsPerDialog fieldsPerDialog;

	/**
	 * Stays -1 until the record is tied to its list.
	 */
	private long accessRightList_ID;

	private int accessRight;

	public AccessRightFieldLists() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		fieldsPerDialog = null;
		accessRightList_ID = -1;
		accessRight = 0;
	}

	public FieldsPerDialog getFieldsPerDialog() {
		return fieldsPerDialog;
	}

	public void setFieldsPerDialog(FieldsPerDialog fieldsPerDialog) {
		this.fieldsPerDialog = fieldsPerDialog;
	}

	public long getAccessRightList_ID() {
		return accessRightList_ID;
	}

	public void setAccessRightList_ID(long accessRightList_ID) {
		this.accessRightList_ID = accessRightList_ID;
	}

	public int getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(int accessRight) {
		this.accessRight = accessRight;
	}

	/**
	 * Prints -1 for a missing field so that a half-filled record can still be shown, e.g. list 7
	 * with no field and right 2 gives AccessRightFieldLists [accessRightsList=7,
	 * fieldsPerDialog=-1, accessRight=2].
	 */
	@Override
	public String toString() {
		return "AccessRightFieldLists [accessRightsList=" + accessRightList_ID + ", fieldsPerDialog="
				+ (fieldsPerDialog != null ? fieldsPerDialog.getID() : -1) + ", accessRight=" + accessRight + "]";
	}
}
