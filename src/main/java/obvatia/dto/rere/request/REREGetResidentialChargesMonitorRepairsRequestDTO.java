package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request for the repairs of the residential charges monitor.
 */
public class REREGetResidentialChargesMonitorRepairsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
