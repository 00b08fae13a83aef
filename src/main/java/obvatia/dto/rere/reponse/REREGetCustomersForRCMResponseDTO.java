package obvatia.dto.rere.reponse;

import obvatia.dto.rere.RERECustomerDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the repair registration app's request for the customers of the residential charges
 * monitor.
 */
public class REREGetCustomersForRCMResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty by default; getCustomers hands out the live list, so callers can add to it directly.
	 */
	private List<RERECustomerDTO> customers = new ArrayList<>();

	public List<RERECustomerDTO> getCustomers() {
		return customers;
	}

	public void setCustomers(List<RERECustomerDTO> customers) {
		this.customers = customers;
	}
}
