package obvatia.dto.si;

import java.io.Serializable;

/**
 * A unique residential item as the SITag mobile app shows it for a scanned ID code.
 */
public class SIUniqueResidentialItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
