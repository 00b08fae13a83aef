/*
 * Ties one user instruction to a dialog as a persistent object, with three instruction references
 * (customer, general and type) and an automatic-display flag. Both constructors run
 * fillDefaultValues, so all references start null and the flag starts false. Nothing in the class
 * checks how many of the three references are set, so the caller decides which one applies.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A user instruction shown in a dialog: a customer's instruction, a general instruction or the
 * instructions of a type; with automatic display the dialog shows it when it opens.
 */
public class UserInstructionPerScreen extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	private CustomerUserInstruction customerUserInstruction;

	private GeneralUserInstruction generalUserInstruction;

	private UserInstructionType userInstructionType;

	private boolean automaticDisplay;

	public UserInstructionPerScreen() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes an existing ID; the no-argument constructor leaves the ID to PersistentObject's
	 * default.
	 */
	public UserInstructionPerScreen(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * This override sets only the five fields declared here.
	 */
	@Override
	public void fillDefaultValues() {
		dialog = null;
		customerUserInstruction = null;
		generalUserInstruction = null;
		userInstructionType = null;
		automaticDisplay = false;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public CustomerUserInstruction getCustomerUserInstruction() {
		return customerUserInstruction;
	}

	public void setCustomerUserInstruction(CustomerUserInstruction customerUserInstruction) {
		this.customerUserInstruction = customerUserInstruction;
	}

	public GeneralUserInstruction getGeneralUserInstruction() {
		return generalUserInstruction;
	}

	public void setGeneralUserInstruction(GeneralUserInstruction generalUserInstruction) {
		this.generalUserInstruction = generalUserInstruction;
	}

	public UserInstructionType getUserInstructionType() {
		return userInstructionType;
	}

	public void setUserInstructionType(UserInstructionType userInstructionType) {
		this.userInstructionType = userInstructionType;
	}

	public boolean isAutomaticDisplay() {
		return automaticDisplay;
	}

	public void setAutomaticDisplay(boolean automaticDisplay) {
		this.automaticDisplay = automaticDisplay;
	}
}
