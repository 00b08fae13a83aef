package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A customer of a contract purchase order, as its dates are read and changed.
 */
public class DTOContractPurchaseOrderCustomer implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
