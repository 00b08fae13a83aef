package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A customer that the residential charges monitor of the repair registration app can select.
 */
public class RERECustomerDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
