package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The link of a contract purchase order to a customer of the contract: the customer is invoiced on
 * the purchase order from the start date until the end date.
 */
public class ContractPOCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ContractPurchaseOrder contractPurchaseOrder;

	private ContractCustomer contractCustomer;

	/**
	 * Both dates start null and are stored without checking their order or that they fall within
	 * the contract customer's own period.
	 */
	private Date startDate;

	private Date endDate;

	public ContractPOCustomer() {
		this(-1L);
	}

	public ContractPOCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractPurchaseOrder = null;
		contractCustomer = null;
		startDate = null;
		endDate = null;
	}

	public ContractPurchaseOrder getContractPurchaseOrder() {
		return contractPurchaseOrder;
	}

	public void setContractPurchaseOrder(ContractPurchaseOrder contractPurchaseOrder) {
		this.contractPurchaseOrder = contractPurchaseOrder;
	}

	public ContractCustomer getContractCustomer() {
		return contractCustomer;
	}

	public void setContractCustomer(ContractCustomer contractCustomer) {
		this.contractCustomer = contractCustomer;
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
