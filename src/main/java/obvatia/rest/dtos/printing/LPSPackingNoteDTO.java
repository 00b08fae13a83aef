/*
 * Packing note print request that adds a note number, a printer name and flags for parked, reprint
 * and bulk put-up suppression to LPSBasicDTO.
 */
package obvatia.rest.dtos.printing;

public class LPSPackingNoteDTO extends LPSBasicDTO {

	private String noteNr;    
	private String printerName;	
	/**
	 * Because the field is named isParked, its accessors are isParked and setParked, which follows
	 * bean naming for a boolean property called "parked".
	 */
	private boolean isParked;
	private boolean reprint;
	/**
	 * Defaults to true, unlike the other two flags, which start false, so a caller that never sets
	 * it gets suppression switched on.
	 */
	private boolean suppressBulkPutUp = true;

	public String getNoteNr() {
		return noteNr;
	}
	public void setNoteNr(String noteNr) {
		this.noteNr = noteNr;
	}
	public String getPrinterName() {
		return printerName;
	}
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
	public boolean isReprint() {
		return reprint;
	}
	public void setReprint(boolean reprint) {
		this.reprint = reprint;
	}
	/**
	 * Reads buCode straight from the protected field and the other inherited values through
	 * getters; the parked and bulk put-up flags and nr are left out of the text.
	 */
	@Override
	public String toString() {
		return "DNPrintingObject [noteNr=" + noteNr + ", dialogCode=" + super.getDialogCode() + ", buCode=" + buCode
				+ ", wsCode=" + super.getWsCode() + ", printerName=" + printerName + ", reprint=" + reprint + "]";
	}
	public boolean isParked() {
		return isParked;
	}
	public void setParked(boolean isParked) {
		this.isParked = isParked;
	}
	public boolean isSuppressBulkPutUp() {
		return suppressBulkPutUp;
	}
	public void setSuppressBulkPutUp(boolean suppressBulkPutUp) {
		this.suppressBulkPutUp = suppressBulkPutUp;
	}
}
