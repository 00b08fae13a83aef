/*
 * Names three note states for packing status views, each with a fixed int status from 1 to 3.
 */
package obvatia.rest.entities.packingstatus;

public enum PackingStatusNotesStatus {

	NOTES_TO_PACK(1),
	NOTES_PARKED(2),
	NOTES_PACKED(3);
	
	private int status;
	
	private PackingStatusNotesStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return this.status;
	}
}
