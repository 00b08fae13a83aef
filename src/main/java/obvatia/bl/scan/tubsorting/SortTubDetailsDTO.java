/*
 * Adds a tub's workstation, status and rule ID to the number, rule text and item list it inherits,
 * so one object carries a tub's full details.
 */
package obvatia.bl.scan.tubsorting;

/**
 * The details of a sort tub: its workstation, number, status and rule, and its items.
 */
public class SortTubDetailsDTO extends SortTubContentDetailsDTO {

	private static final long serialVersionUID = 1L;

	private long workstationID;

	private String workstationCode;

	private String workstationDescription;

	private int status;

	private long sortingRuleID;

	/**
	 * super() calls fillDefaultValues, which dispatches to the override below, so these fields get
	 * their defaults from inside the parent constructor. This holds only while the fields here
	 * have no initializers, because initializers would run afterwards and overwrite those values.
	 */
	public SortTubDetailsDTO() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		// Called first so that the inherited item list is created as well.
		super.fillDefaultValues();
		workstationID = -1;
		workstationCode = null;
		workstationDescription = null;
		status = 0;
		sortingRuleID = -1;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public String getWorkstationDescription() {
		return workstationDescription;
	}

	public void setWorkstationDescription(String workstationDescription) {
		this.workstationDescription = workstationDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSortingRuleID() {
		return sortingRuleID;
	}

	public void setSortingRuleID(long sortingRuleID) {
		this.sortingRuleID = sortingRuleID;
	}
}
