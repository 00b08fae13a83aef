/*
 * Returns a carry unit's usage and loaded status as int codes, with its content lines and the
 * inherited error code.
 */
package obvatia.dto.pal.response;

import obvatia.dto.pal.MatCarryUnitContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a scanned carry unit of mats, for the pallet management app.
 */
public class ScanMatCarryUnitResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private int usage;

	private int loadedStatus;

	/**
	 * Starts as an empty list, so getContents returns null only after setContents(null); the
	 * getter returns the list itself, so adding to it changes the response.
	 */
	private List<MatCarryUnitContentDTO> contents = new ArrayList<>();

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public int getLoadedStatus() {
		return loadedStatus;
	}

	public void setLoadedStatus(int loadedStatus) {
		this.loadedStatus = loadedStatus;
	}

	public List<MatCarryUnitContentDTO> getContents() {
		return contents;
	}

	public void setContents(List<MatCarryUnitContentDTO> contents) {
		this.contents = contents;
	}
}
