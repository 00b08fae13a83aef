package obvatia.dto.customer;

import java.io.Serializable;

/**
 * An emblem template of a product of a customer's product list, for the product conversion.
 */
public class DTOPlpcEmblemTemplateInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
