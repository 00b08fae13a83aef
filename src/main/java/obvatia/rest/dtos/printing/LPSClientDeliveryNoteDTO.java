/*
 * Client delivery note print request that adds a numeric note number and a system user to
 * LPSBasicDTO.
 */
package obvatia.rest.dtos.printing;

public class LPSClientDeliveryNoteDTO extends LPSBasicDTO {
	
	private long noteNr;
	private String sysUser;
		
	public String getSysUser() {
		return sysUser;
	}

	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}

	public long getNoteNr() {
		return noteNr;
	}

	public void setNoteNr(long noteNr) {
		this.noteNr = noteNr;
	}

	/**
	 * Reads the dialog, workstation and business unit codes through the inherited getters; nr,
	 * wsID and buID do not appear in the text.
	 */
	@Override
	public String toString() {
		return "LPSClientDeliveryNote [dialogCode=" + super.getDialogCode() + ", noteNr=" + this.noteNr + ", sysUser="
				+ this.sysUser + ", wsCode=" + super.getWsCode() + ", buCode=" + super.getBuCode() ;
	}
	
	
	

}
