package obvatia.bl.delivery;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A curtain outscanned for a packing note: the unique curtain, its primary ID and when it was
 * outscanned.
 */
public class CurtainOutscanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three values are set once by the constructor and have no setters.
	 */
	private final long uniqueCurtainID;

	private final String primaryID;

	private final Timestamp outscanTimestamp;

	public CurtainOutscanInfo(long uniqueCurtainID, String primaryID, Timestamp outscanTimestamp) {
		this.uniqueCurtainID = uniqueCurtainID;
		this.primaryID = primaryID;
		this.outscanTimestamp = outscanTimestamp;
	}

	public long getUniqueCurtainID() {
		return uniqueCurtainID;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public Timestamp getOutscanTimestamp() {
		return outscanTimestamp;
	}
}
