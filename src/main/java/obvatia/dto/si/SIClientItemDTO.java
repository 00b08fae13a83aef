package obvatia.dto.si;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the SITag mobile app to a scanned ID code: the unique residential items of the
 * code and an error code (OK when found).
 */
public class SIClientItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so a fresh instance does not report OK.
	 */
	private String errorCode;

	/**
	 * Null, not empty, until set; the setter stores the given list itself.
	 */
	private List<SIUniqueResidentialItemDTO> uniqueResidentialItems;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public List<SIUniqueResidentialItemDTO> getUniqueResidentialItems() {
		return uniqueResidentialItems;
	}

	public void setUniqueResidentialItems(List<SIUniqueResidentialItemDTO> uniqueResidentialItems) {
		this.uniqueResidentialItems = uniqueResidentialItems;
	}
}
