package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to generate or process a garment, from stock or
 * from a receive-in-stock history (ID above 0); a generated garment gets a new ID code, a processed
 * one the ID code scanned.
 */
public class ProcessRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	private long workOrderLineID;

	/**
	 * For a processed garment this is the ID code scanned. A generated garment gets a new ID code
	 * instead.
	 */
	private String idCode;

	/**
	 * The long IDs cannot be null, so an unset one reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private long qualityGradeID;

	private long codeLabelLayoutID;

	private long nameLabelLayoutID;

	/**
	 * Above 0 selects that receive-in-stock history. 0, the default when unset, means the garment
	 * comes from stock.
	 */
	private long receiveInStockHistoryID;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public long getCodeLabelLayoutID() {
		return codeLabelLayoutID;
	}

	public void setCodeLabelLayoutID(long codeLabelLayoutID) {
		this.codeLabelLayoutID = codeLabelLayoutID;
	}

	public long getNameLabelLayoutID() {
		return nameLabelLayoutID;
	}

	public void setNameLabelLayoutID(long nameLabelLayoutID) {
		this.nameLabelLayoutID = nameLabelLayoutID;
	}

	public long getReceiveInStockHistoryID() {
		return receiveInStockHistoryID;
	}

	public void setReceiveInStockHistoryID(long receiveInStockHistoryID) {
		this.receiveInStockHistoryID = receiveInStockHistoryID;
	}
}
