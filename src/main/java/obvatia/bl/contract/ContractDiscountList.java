/*
 * Assigns a general discount list of one discount type to a contract for a period from a start
 * date to an end date. It refers back to the Contract as an IPOChild. The constructors run
 * PersistentObject's constructor and then fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralDiscountList;

import java.sql.Date;

/**
 * A general discount list of a discount type used by a contract during a period.
 */
public class ContractDiscountList extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Contract contract;
	/**
	 * An int code, 0 by default. It is stored without a check.
	 */
	private int discountType;
	private GeneralDiscountList generalDiscountList;
	/**
	 * Both dates start null. The class does not check that the start date comes before the end
	 * date, and the setters keep the given Date reference.
	 */
	private Date startDate;
	private Date endDate;

	public ContractDiscountList() {
		super();
		fillDefaultValues();
	}

	public ContractDiscountList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets the references and dates to null and the discount type to 0.
	 */
	@Override
	public void fillDefaultValues() {
		contract = null;
		discountType = 0;
		generalDiscountList = null;
		startDate = null;
		endDate = null;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}

	public GeneralDiscountList getGeneralDiscountList() {
		return generalDiscountList;
	}

	public void setGeneralDiscountList(GeneralDiscountList generalDiscountList) {
		this.generalDiscountList = generalDiscountList;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
