package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The compliancy of a customer of a contract for one component of the contract.
 */
public class DTOCustomerContractCompliancy implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
