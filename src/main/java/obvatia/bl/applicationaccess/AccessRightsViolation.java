package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A record of a user's attempt to commit changes where the user may only read: the dialog and
 * plant the user worked in, the user group, the object and method called with their arguments,
 * and the dialogs the user had open read-only. The user and time are those of the record.
 */
public class AccessRightsViolation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	private Plant plant;

	/**
	 * Unlike dialog and plant, no object with ID -1 is documented for a missing user group, so it
	 * may be null.
	 */
	private UserGroup userGroup;

	private String target;

	private String signature;

	private String arguments;

	private String dialogInfo;

	/**
	 * Held as one text, not a list, like the target, signature and arguments, so none of them
	 * needs the objects they describe.
	 */
	private String dialogsOpenInReadOnly;

	public AccessRightsViolation() {
		super();
		fillDefaultValues();
	}

	public AccessRightsViolation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Everything starts null; dialog and plant hold the objects with ID -1 only once they are
		// set, so a violation whose dialog or plant was never set returns null instead.
		dialog = null;
		plant = null;
		userGroup = null;
		target = null;
		signature = null;
		arguments = null;
		dialogInfo = null;
		dialogsOpenInReadOnly = null;
	}

	/**
	 * @return the current dialog of the user, a dialog with ID -1 when there was none
	 */
	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	/**
	 * @return the current plant of the user, a plant with ID -1 when there was none
	 */
	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	/**
	 * @return the object whose method was called, as text
	 */
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @return the signature of the method called
	 */
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @return the arguments of the call, as text
	 */
	public String getArguments() {
		return arguments;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	/**
	 * @return the current dialog information of the user, as text
	 */
	public String getDialogInfo() {
		return dialogInfo;
	}

	public void setDialogInfo(String dialogInfo) {
		this.dialogInfo = dialogInfo;
	}

	/**
	 * @return the codes of the dialogs the user had open read-only, as text
	 */
	public String getDialogsOpenInReadOnly() {
		return dialogsOpenInReadOnly;
	}

	public void setDialogsOpenInReadOnly(String dialogsOpenInReadOnly) {
		this.dialogsOpenInReadOnly = dialogsOpenInReadOnly;
	}
}
