package obvatia.bl.billing;

import java.io.Serializable;

/**
 * The credit history of a customer that the billing info delegate hands out; the program reads
 * none of its details yet.
 */
public class CustomerCreditHistory implements Serializable {

	/**
	 * Has no fields, so a serialized instance carries only its class.
	 */
	private static final long serialVersionUID = 1L;
}
