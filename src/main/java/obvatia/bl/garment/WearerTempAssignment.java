package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The temporary assignment of pool garments to a wearer, one per wearer and day: when the garments
 * were issued, returned soiled, issued clean again and returned from the wearer.
 */
public class WearerTempAssignment extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Together with assignmentDate identifies the assignment, since a wearer has one per day.
	 */
	private Wearer wearer;

	/**
	 * The day of the assignment.
	 */
	private Date assignmentDate;

	/**
	 * The product size and finishing method of the garments, when known.
	 */
	private long prodSizeFMID;

	/**
	 * Timestamps keep the time of each step within the one day of the assignment; each stays null
	 * until that step has happened.
	 */
	private Timestamp dateFrom;

	private Timestamp returnedSoiledDate;

	private Timestamp cleanIssueDate;

	private Timestamp returnFromWearerDate;

	public WearerTempAssignment() {
		this(-1L);
	}

	public WearerTempAssignment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearer = null;
		assignmentDate = null;
		// -1 when the size and finishing method of the garments are not known.
		prodSizeFMID = -1L;
		dateFrom = null;
		returnedSoiledDate = null;
		cleanIssueDate = null;
		returnFromWearerDate = null;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public Date getAssignmentDate() {
		return assignmentDate;
	}

	public void setAssignmentDate(Date assignmentDate) {
		this.assignmentDate = assignmentDate;
	}

	public long getProdSizeFMID() {
		return prodSizeFMID;
	}

	public void setProdSizeFMID(long prodSizeFMID) {
		this.prodSizeFMID = prodSizeFMID;
	}

	public Timestamp getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Timestamp dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Timestamp getReturnedSoiledDate() {
		return returnedSoiledDate;
	}

	public void setReturnedSoiledDate(Timestamp returnedSoiledDate) {
		this.returnedSoiledDate = returnedSoiledDate;
	}

	public Timestamp getCleanIssueDate() {
		return cleanIssueDate;
	}

	public void setCleanIssueDate(Timestamp cleanIssueDate) {
		this.cleanIssueDate = cleanIssueDate;
	}

	public Timestamp getReturnFromWearerDate() {
		return returnFromWearerDate;
	}

	public void setReturnFromWearerDate(Timestamp returnFromWearerDate) {
		this.returnFromWearerDate = returnFromWearerDate;
	}
}
