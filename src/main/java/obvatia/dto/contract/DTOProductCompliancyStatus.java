package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The compliancy status of a product of a contract for a customer.
 */
public class DTOProductCompliancyStatus implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
