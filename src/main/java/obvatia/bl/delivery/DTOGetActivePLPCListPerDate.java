package obvatia.bl.delivery;

import java.sql.Date;
import java.util.List;

public class DTOGetActivePLPCListPerDate {

	private long customerID;
	private Date dateActive;
	private long businessUnitID;
	private long distributionPointID;
	/**
	 * Lists are kept by reference; null is allowed and is handled by isIncludeTOM3.
	 */
	private List<Integer> excludeTOM;
	private int plpcToBeSkipped;
	private boolean addRQA;
	private List<Integer> includeTOM;

	/**
	 * @return the customerID
	 */
	public long getCustomerID() {
		return customerID;
	}

	/**
	 * @param customerID the customerID to set
	 */
	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	/**
	 * @return the dateActive
	 */
	public Date getDateActive() {
		return dateActive;
	}

	/**
	 * @param dateActive the dateActive to set
	 */
	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	/**
	 * @return the businessUnitID
	 */
	public long getBusinessUnitID() {
		return businessUnitID;
	}

	/**
	 * @param businessUnitID the businessUnitID to set
	 */
	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	/**
	 * @return the distributionPointID
	 */
	public long getDistributionPointID() {
		return distributionPointID;
	}

	/**
	 * @param distributionPointID the distributionPointID to set
	 */
	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	/**
	 * @return the excludeTOM
	 */
	public List<Integer> getExcludeTOM() {
		return excludeTOM;
	}

	/**
	 * @param excludeTOM the excludeTOM to set
	 */
	public void setExcludeTOM(List<Integer> excludeTOM) {
		this.excludeTOM = excludeTOM;
	}

	/**
	 * @return the plpcToBeSkipped
	 */
	public int getPlpcToBeSkipped() {
		return plpcToBeSkipped;
	}

	/**
	 * @param plpcToBeSkipped the plpcToBeSkipped to set
	 */
	public void setPlpcToBeSkipped(int plpcToBeSkipped) {
		this.plpcToBeSkipped = plpcToBeSkipped;
	}

	public boolean isAddRQA() {
		return addRQA;
	}

	public void setAddRQA(boolean addRQA) {
		this.addRQA = addRQA;
	}

	public void setIncludeTOM(List<Integer> includeTOM) {
		this.includeTOM = includeTOM;
	}

	public List<Integer> getIncludeTOM() {
		return includeTOM;
	}

	/**
	 * True only when includeTOM is non-null and contains 3; a null or empty list gives false.
	 */
	public boolean isIncludeTOM3() {
		if(includeTOM != null && !includeTOM.isEmpty() && includeTOM.contains(3)) {
			return true;
		}
		return false;
	}
}
