package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The price list of a contract for a price type.
 */
public class DTOContractPriceList implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
