package obvatia.bl.applicationaccess;

import java.util.Arrays;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * What the users of a user group may do in a dialog (USERGROUPDIALOGACCESS), a child of the user
 * group: the profile the dialog opens with and whether its add, modify and delete buttons are
 * available.
 */
public class UserGroupDialogAccess extends PersistentObject implements IPOChild {

	/**
	 * DIALOGS_IMPLEMENTED below is built once, when the class loads. It holds one code per
	 * DialogEnum constant, in declaration order, so a new constant adds its dialog with no change
	 * here.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The codes of the dialogs whose access is set per user group.
	 */
	public static final String[] DIALOGS_IMPLEMENTED = Arrays.stream(DialogEnum.values()).map(DialogEnum::getCode).toArray(String[]::new);

	private UserGroup userGroup;

	/**
	 * The user group finds its access to a dialog through this dialog's code.
	 */
	private Dialogs dialog;

	private int profile;

	private int buttonAdd;

	private int buttonModify;

	private int buttonDelete;

	public UserGroupDialogAccess() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		userGroup = null;
		dialog = null;
		profile = 0;
		buttonAdd = 0;
		buttonModify = 0;
		buttonDelete = 0;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public int getProfile() {
		return profile;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public int getButtonAdd() {
		return buttonAdd;
	}

	public void setButtonAdd(int buttonAdd) {
		this.buttonAdd = buttonAdd;
	}

	public int getButtonModify() {
		return buttonModify;
	}

	public void setButtonModify(int buttonModify) {
		this.buttonModify = buttonModify;
	}

	public int getButtonDelete() {
		return buttonDelete;
	}

	public void setButtonDelete(int buttonDelete) {
		this.buttonDelete = buttonDelete;
	}

	@Override
	public String toString() {
		// A missing dialog prints as "null", a missing group as -1.
		return "USERGROUPDIALOGACCESS user group " + (userGroup != null ? userGroup.getID() : -1) + " dialog "
				+ (dialog != null ? dialog.getCode() : null);
	}
}
