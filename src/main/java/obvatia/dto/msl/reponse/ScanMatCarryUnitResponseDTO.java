package obvatia.dto.msl.reponse;

import obvatia.dto.msl.MatCarryUnitScanDTO;

/**
 * The answer to scanning a carry unit of mats for a mat shipment list.
 */
public class ScanMatCarryUnitResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set.
	 */
	private MatCarryUnitScanDTO matCarryUnit;

	/**
	 * Reads 0 when never set, so callers cannot tell unset from a list numbered 0.
	 */
	private long otherShipmentListNumber;

	public MatCarryUnitScanDTO getMatCarryUnit() {
		return matCarryUnit;
	}

	public void setMatCarryUnit(MatCarryUnitScanDTO matCarryUnit) {
		this.matCarryUnit = matCarryUnit;
	}

	public long getOtherShipmentListNumber() {
		return otherShipmentListNumber;
	}

	public void setOtherShipmentListNumber(long otherShipmentListNumber) {
		this.otherShipmentListNumber = otherShipmentListNumber;
	}
}
