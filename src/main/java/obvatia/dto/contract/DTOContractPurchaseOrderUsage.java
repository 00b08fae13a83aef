package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The usage of a contract purchase order, per invoice.
 */
public class DTOContractPurchaseOrderUsage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
