/*
 * Plain mutable bean a fulfillment device sends to issue a garment. It has the same seven fields
 * as ProcessRequestDTO, plus a secondary ID code and a list of emblems. Every field is written
 * through its setter, and the numeric IDs read 0 when they were left out.
 */
package obvatia.dto.wof.request;

import java.io.Serializable;
import java.util.List;

/**
 * The request of a work order fulfillment device to issue a garment, from stock or from a receive-
 * in-stock history (ID above 0), with its ID code, secondary ID code and the emblems put on it.
 */
public class IssueGarmentRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The device names its workstation by code, not by ID.
	 */
	private String workstationCode;

	private long workOrderLineID;

	private String idCode;

	private long qualityGradeID;

	/**
	 * The code label and the name label each have their own layout ID, and each reads 0 when it
	 * was not sent.
	 */
	private long codeLabelLayoutID;

	private long nameLabelLayoutID;

	/**
	 * Above 0, this selects a receive-in-stock history as the source; 0, the default when unset,
	 * means the garment comes from stock.
	 */
	private long receiveInStockHistoryID;

	private String secondaryIdCode;

	/**
	 * Stays null when it was never set, which differs from an empty list of emblems.
	 */
	private List<WorkOrderLineEmblemInfoRequestDTO> emblems;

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

	public String getSecondaryIdCode() {
		return secondaryIdCode;
	}

	public void setSecondaryIdCode(String secondaryIdCode) {
		this.secondaryIdCode = secondaryIdCode;
	}

	public List<WorkOrderLineEmblemInfoRequestDTO> getEmblems() {
		return emblems;
	}

	public void setEmblems(List<WorkOrderLineEmblemInfoRequestDTO> emblems) {
		this.emblems = emblems;
	}
}
