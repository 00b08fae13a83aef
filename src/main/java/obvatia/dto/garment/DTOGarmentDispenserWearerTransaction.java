/*
 * Holds the running state of one garment dispenser import: the current line, the number of
 * imported lines, success counts for add, change, delete and issue operations, the transaction
 * text being processed and the dispenser it belongs to. Counters start at 0, and a setter replaces
 * a value rather than adding to it, so a caller raises a count by reading it and writing back the
 * sum, for example getAddOpOk() + 1.
 */
package obvatia.dto.garment;

import java.io.Serializable;

import obvatia.bl.garment.CustomerGarmentDispenser;

/**
 * The counters of one garment dispenser import: lines read and imported, operations done, and the
 * transaction being processed.
 */
public class DTOGarmentDispenserWearerTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from noOfImportedLines, so the line being read and the number of lines actually
	 * imported are tracked separately.
	 */
	private int crtLine;

	private int noOfImportedLines;

	private int addOpOk;

	private int changeOpOk;

	private int deleteOpOk;

	private int issueOpOk;

	private String transaction;

	private CustomerGarmentDispenser customerGarmentDispenser;

	public int getCrtLine() {
		return crtLine;
	}

	public void setCrtLine(int crtLine) {
		this.crtLine = crtLine;
	}

	public int getNoOfImportedLines() {
		return noOfImportedLines;
	}

	public void setNoOfImportedLines(int noOfImportedLines) {
		this.noOfImportedLines = noOfImportedLines;
	}

	public int getAddOpOk() {
		return addOpOk;
	}

	public void setAddOpOk(int addOpOk) {
		this.addOpOk = addOpOk;
	}

	public int getChangeOpOk() {
		return changeOpOk;
	}

	public void setChangeOpOk(int changeOpOk) {
		this.changeOpOk = changeOpOk;
	}

	public int getDeleteOpOk() {
		return deleteOpOk;
	}

	public void setDeleteOpOk(int deleteOpOk) {
		this.deleteOpOk = deleteOpOk;
	}

	public int getIssueOpOk() {
		return issueOpOk;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public CustomerGarmentDispenser getCustomerGarmentDispenser() {
		return customerGarmentDispenser;
	}

	public void setCustomerGarmentDispenser(CustomerGarmentDispenser customerGarmentDispenser) {
		this.customerGarmentDispenser = customerGarmentDispenser;
	}
}
