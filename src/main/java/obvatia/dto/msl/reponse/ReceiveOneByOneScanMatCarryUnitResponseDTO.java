package obvatia.dto.msl.reponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to receiving one scanned carry unit of a mat shipment list.
 */
public class ReceiveOneByOneScanMatCarryUnitResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Same line type as the receive data answer; empty, not null, until replaced.
	 */
	private List<ReceiveShipmentListMatLineDTO> lines = new ArrayList<>();

	public List<ReceiveShipmentListMatLineDTO> getLines() {
		return lines;
	}

	public void setLines(List<ReceiveShipmentListMatLineDTO> lines) {
		this.lines = lines;
	}
}
