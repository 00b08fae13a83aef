package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The contract of a contract product, as the contract product screen shows it.
 */
public class DTOContractForContractProduct implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
