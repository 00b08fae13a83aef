package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A code scanned in the pallet management app that is a sort position or a carry unit.
 */
public class ScanPositionRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One code field serves both kinds of scan; the response says which kind it was.
	 */
	private String idCode;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
