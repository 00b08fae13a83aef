/*
 * Returns the mats of one carry unit, identified by container ID and ID code, along with the
 * inherited error code; each mat is a MatCarryUnitContentDTO from the pal package.
 */
package obvatia.dto.msl.reponse;

import obvatia.dto.pal.MatCarryUnitContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The mats on a carry unit, for the mat shipment list app.
 */
public class MslMatCarryUnitContentsResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private long containerId;

	private String idCode;

	/**
	 * An empty list by default; the getter returns the same list the DTO holds, and the setter
	 * replaces it.
	 */
	private List<MatCarryUnitContentDTO> mats = new ArrayList<>();

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public List<MatCarryUnitContentDTO> getMats() {
		return mats;
	}

	public void setMats(List<MatCarryUnitContentDTO> mats) {
		this.mats = mats;
	}
}
