package obvatia.dto.rest;

import java.io.Serializable;
import java.util.List;

/**
 * The texts of the active customer and general user instructions that a dialog shows for a
 * customer.
 */
public class ActiveCustomerAndGeneralUserInstructionsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists are null, not empty, until set, so a fresh instance returns null from both
	 * getters. The setters store the given lists themselves.
	 */
	private List<String> customerUserInstructions;

	private List<String> generalUserInstructions;

	public List<String> getCustomerUserInstructions() {
		return customerUserInstructions;
	}

	public void setCustomerUserInstructions(List<String> customerUserInstructions) {
		this.customerUserInstructions = customerUserInstructions;
	}

	public List<String> getGeneralUserInstructions() {
		return generalUserInstructions;
	}

	public void setGeneralUserInstructions(List<String> generalUserInstructions) {
		this.generalUserInstructions = generalUserInstructions;
	}
}
