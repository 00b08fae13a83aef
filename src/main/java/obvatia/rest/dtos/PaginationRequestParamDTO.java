/*
 * Carries the inputs for one paged read: the cursor to resume from, the last seen timestamp and
 * how many records to fetch.
 */
package obvatia.rest.dtos;

import java.sql.Timestamp;

public class PaginationRequestParamDTO {

	private long cursor;

	private Timestamp lastTimestamp;

	private int nrRecords;

	/**
	 * The timestamp argument is stored as lastTimestamp without a null check, and all three values
	 * can still be changed later through setters.
	 */
	public PaginationRequestParamDTO(long cursor, java.sql.Timestamp timestamp, int nrRecords) {
		this.cursor = cursor;
		this.lastTimestamp = timestamp;
		this.nrRecords = nrRecords;
	}

	public long getCursor() {
		return cursor;
	}

	public void setCursor(long cursor) {
		this.cursor = cursor;
	}

	public Timestamp getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(Timestamp lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}

	public int getNrRecords() {
		return nrRecords;
	}

	public void setNrRecords(int nrRecords) {
		this.nrRecords = nrRecords;
	}

}
