/*
 * Holds one line of a mat shipment list during receiving: its line ID, the container type as ID
 * and name, and the quantities shipped and received. MatShipmentListReceiveDataResponseDTO and
 * ReceiveOneByOneScanMatCarryUnitResponseDTO each carry a list of these lines.
 */
package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * A line of a mat shipment list as it is received one carry unit at a time.
 */
public class ReceiveShipmentListMatLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long shipmentListMatLineId;

	private long containerTypeId;

	private String containerType;

	/**
	 * Shipped and received are two independent ints, each 0 until set; neither setter reads or
	 * changes the other.
	 */
	private int quantityShipped;

	private int quantityReceived;

	public long getShipmentListMatLineId() {
		return shipmentListMatLineId;
	}

	public void setShipmentListMatLineId(long shipmentListMatLineId) {
		this.shipmentListMatLineId = shipmentListMatLineId;
	}

	public long getContainerTypeId() {
		return containerTypeId;
	}

	public void setContainerTypeId(long containerTypeId) {
		this.containerTypeId = containerTypeId;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public int getQuantityShipped() {
		return quantityShipped;
	}

	public void setQuantityShipped(int quantityShipped) {
		this.quantityShipped = quantityShipped;
	}

	public int getQuantityReceived() {
		return quantityReceived;
	}

	public void setQuantityReceived(int quantityReceived) {
		this.quantityReceived = quantityReceived;
	}
}
