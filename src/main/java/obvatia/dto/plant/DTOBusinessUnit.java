package obvatia.dto.plant;

import java.io.Serializable;

/**
 * A business unit as the login and the lists show it.
 */
public class DTOBusinessUnit implements Serializable {

	private static final long serialVersionUID = 1L;
}
