package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A residential repair as the residential charges monitor of the repair registration app shows it.
 */
public class RERERCMRepair implements Serializable {

	private static final long serialVersionUID = 1L;
}
