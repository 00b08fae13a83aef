package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The compliancy attributes of the products of a contract, per attribute group.
 */
public class DTOCompliancyProductAttributes implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
