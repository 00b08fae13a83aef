/*
 * Serializable base for the printing DTOs, holding a number, a dialog code, and workstation and
 * business unit IDs with their codes. The fields are protected, so subclasses can read them
 * directly, as LPSPackingNoteDTO's toString does with buCode.
 */
package obvatia.rest.dtos.printing;

import java.io.Serializable;

public class LPSBasicDTO implements Serializable{

	/**
	 * nr, wsID and buID are primitive longs that default to 0 when unset.
	 */
	protected long nr;
	protected String dialogCode;
	protected long wsID;
	protected String wsCode;
	protected long buID;
	protected String buCode;
	
	public long getNr() {
		return nr;
	}
	public void setNr(long nr) {
		this.nr = nr;
	}
	public String getDialogCode() {
		return dialogCode;
	}
	public void setDialogCode(String dialogCode) {
		this.dialogCode = dialogCode;
	}
	
	public long getWsID() {
		return wsID;
	}
	public void setWsID(long wsID) {
		this.wsID = wsID;
	}
	public String getWsCode() {
		return wsCode;
	}
	public void setWsCode(String wsCode) {
		this.wsCode = wsCode;
	}
	public long getBuID() {
		return buID;
	}
	public void setBuID(long buID) {
		this.buID = buID;
	}
	public String getBuCode() {
		return buCode;
	}
	public void setBuCode(String buCode) {
		this.buCode = buCode;
	}
	
	
	
}
