package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A customer of a contract as its quantity control is read and changed.
 */
public class DTOContractCustomerForQuantityControl implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
