/*
 * Returns the business units and stockrooms to choose from as two separate lists, next to the
 * inherited error code; each stockroom refers to its unit through businessUnitId.
 */
package obvatia.dto.msl.reponse;

import obvatia.dto.msl.MSLBusinessUnitDTO;
import obvatia.dto.msl.MSLStockRoomDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The business units and stockrooms the mat shipment list app offers for choice.
 */
public class MSLBusinessUnitsAndStockroomsReponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty rather than null. The getters return the live lists, and the setters
	 * swap in the caller's list as it is.
	 */
	private List<MSLBusinessUnitDTO> businessUnits = new ArrayList<>();

	private List<MSLStockRoomDTO> stockrooms = new ArrayList<>();

	public List<MSLBusinessUnitDTO> getBusinessUnits() {
		return businessUnits;
	}

	public void setBusinessUnits(List<MSLBusinessUnitDTO> businessUnits) {
		this.businessUnits = businessUnits;
	}

	public List<MSLStockRoomDTO> getStockrooms() {
		return stockrooms;
	}

	public void setStockrooms(List<MSLStockRoomDTO> stockrooms) {
		this.stockrooms = stockrooms;
	}
}
