package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;

/**
 * A user group that may print a user-defined report (USRGRPPERUSERDEFINEDRPT), a child of the
 * report; the ID is that of the user group, whose data it holds.
 */
public class UserGroupPerUserDefinedRpt extends UserGroup implements IPOChild {

	private static final long serialVersionUID = 1L;

	public UserGroupPerUserDefinedRpt() {
		// Inherits every UserGroup field with its defaults, including the empty lists.
		super();
	}

	public UserGroupPerUserDefinedRpt(long ID) {
		super(ID);
	}
}
