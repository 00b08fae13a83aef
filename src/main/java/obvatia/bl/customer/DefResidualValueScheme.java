package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of the default residual value scheme of a customer, or of a contract partner of the
 * customer: garments whose age in months lies from ageFrom up to and including ageTo keep the
 * residual value percentage of the line.
 */
public class DefResidualValueScheme extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long contractPartnerID;

	/**
	 * Both bounds are included: a line from 12 to 24 covers a garment of 12 months and one of 24.
	 */
	private long ageFrom;

	private long ageTo;

	private double residualValuePercentage;

	public DefResidualValueScheme() {
		super();
		fillDefaultValues();
	}

	public DefResidualValueScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// -1, not 0, marks a line of the customer's own scheme, so a new line belongs to the
		// customer until a contract partner is set.
		contractPartnerID = -1;
		ageFrom = 0;
		ageTo = 0;
		residualValuePercentage = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @return the contract partner the line is for, -1 for the customer's own scheme
	 */
	public long getContractPartnerID() {
		return contractPartnerID;
	}

	public void setContractPartnerID(long contractPartnerID) {
		this.contractPartnerID = contractPartnerID;
	}

	public long getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(long ageFrom) {
		this.ageFrom = ageFrom;
	}

	public long getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(long ageTo) {
		this.ageTo = ageTo;
	}

	public double getResidualValuePercentage() {
		return residualValuePercentage;
	}

	public void setResidualValuePercentage(double residualValuePercentage) {
		this.residualValuePercentage = residualValuePercentage;
	}

	@Override
	public String toString() {
		return "residual value from " + ageFrom + " to " + ageTo + " months: " + residualValuePercentage + "%";
	}
}
