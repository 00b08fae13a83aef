package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A contract purchase order by its number, as an invoice can be linked to it.
 */
public class DTOContractPONumber implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
