/*
 * Container sticker print request that adds a string note number, a sticker sequence number, a
 * system user and the number of containers on the note to LPSBasicDTO.
 */
package obvatia.rest.dtos.printing;

public class LPSContainerStickerDTO extends LPSBasicDTO {

	private String noteNr;
	/**
	 * sequenceNr and numberOfContainersOnNote are plain ints that default to 0. This class does
	 * not check the sequence number against the container count.
	 */
	private int sequenceNr;
	private String sysUser;
	private int numberOfContainersOnNote;

	public String getNoteNr() {
		return noteNr;
	}
	public void setNoteNr(String noteNr) {
		this.noteNr = noteNr;
	}
	public int getSequenceNr() {
		return sequenceNr;
	}
	public void setSequenceNr(int sequenceNr) {
		this.sequenceNr = sequenceNr;
	}
	public String getSysUser() {
		return sysUser;
	}
	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}
	public int getNumberOfContainersOnNote() {
		return numberOfContainersOnNote;
	}
	public void setNumberOfContainersOnNote(int numberOfContainersOnNote) {
		this.numberOfContainersOnNote = numberOfContainersOnNote;
	}

	
}
