package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The environmental information of a customer: the waste it produces per year, its municipality
 * and waste site, and the period of its power of attorney. The ID is the ID of the customer.
 */
public class CustomerEnvInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Waste per year as a whole number; 0 until set.
	 */
	private long wastePerYear;

	private Municipality municipality;

	private WasteSite wasteSite;

	/**
	 * Start and end of the power of attorney; both null until set, and nothing here keeps the
	 * start before the end.
	 */
	private Date startDatePowerOfAtt;

	private Date endDatePowerOfAtt;

	public CustomerEnvInfo() {
		// Uses ID -1; pass the customer's ID to the other constructor, as the two IDs are the
		// same.
		this(-1L);
	}

	public CustomerEnvInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wastePerYear = 0;
		municipality = null;
		wasteSite = null;
		startDatePowerOfAtt = null;
		endDatePowerOfAtt = null;
	}

	public long getWastePerYear() {
		return wastePerYear;
	}

	public void setWastePerYear(long wastePerYear) {
		this.wastePerYear = wastePerYear;
	}

	public Municipality getMunicipality() {
		return municipality;
	}

	public void setMunicipality(Municipality municipality) {
		this.municipality = municipality;
	}

	public WasteSite getWasteSite() {
		return wasteSite;
	}

	public void setWasteSite(WasteSite wasteSite) {
		this.wasteSite = wasteSite;
	}

	public Date getStartDatePowerOfAtt() {
		return startDatePowerOfAtt;
	}

	public void setStartDatePowerOfAtt(Date startDatePowerOfAtt) {
		this.startDatePowerOfAtt = startDatePowerOfAtt;
	}

	public Date getEndDatePowerOfAtt() {
		return endDatePowerOfAtt;
	}

	public void setEndDatePowerOfAtt(Date endDatePowerOfAtt) {
		this.endDatePowerOfAtt = endDatePowerOfAtt;
	}
}
