package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The active product of a customer's product list that a contract product is linked to.
 */
public class DTOPLPCForLinkingToContract implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
