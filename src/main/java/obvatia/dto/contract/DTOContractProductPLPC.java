package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A product of the product list of a customer that is not a contract product.
 */
public class DTOContractProductPLPC implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
