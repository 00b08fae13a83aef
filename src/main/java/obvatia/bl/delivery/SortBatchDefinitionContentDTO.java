package obvatia.bl.delivery;

import java.io.Serializable;

/**
 * A route stop in a sort batch definition with its sequence number (SORTBATCHDEFINITIONDETAIL);
 * dbFlag 'U' marks a line whose sequence is to be stored anew.
 */
public class SortBatchDefinitionContentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long sortBatchDefinitionDetailID;

	private long routeStopID;

	/**
	 * A short: a larger int cast to it wraps, e.g. (short) 32768 gives -32768.
	 */
	private short sequenceNumber;

	private char dbFlag;

	public SortBatchDefinitionContentDTO() {
		// IDs start at -1 rather than 0; sequenceNumber is left at the Java default 0.
		sortBatchDefinitionDetailID = -1;
		routeStopID = -1;
		// A blank flag, not 'U', so a new line is not marked for its sequence to be stored anew.
		dbFlag = ' ';
	}

	public long getSortBatchDefinitionDetailID() {
		return sortBatchDefinitionDetailID;
	}

	public void setSortBatchDefinitionDetailID(long sortBatchDefinitionDetailID) {
		this.sortBatchDefinitionDetailID = sortBatchDefinitionDetailID;
	}

	public long getRouteStopID() {
		return routeStopID;
	}

	public void setRouteStopID(long routeStopID) {
		this.routeStopID = routeStopID;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public char getDbFlag() {
		return dbFlag;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}
}
