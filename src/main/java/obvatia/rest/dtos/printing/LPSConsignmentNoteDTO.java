/*
 * Consignment note print request that adds a note number and a system user to LPSBasicDTO; unlike
 * the client delivery note, it holds the number as a String.
 */
package obvatia.rest.dtos.printing;

public class LPSConsignmentNoteDTO extends LPSBasicDTO{
	
	private String noteNr;
	private String sysUser;

	public String getNoteNr() {
		return noteNr;
	}
	public void setNoteNr(String noteNr) {
		this.noteNr = noteNr;
	}

	public String getSysUser() {
		return sysUser;
	}
	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}
}
