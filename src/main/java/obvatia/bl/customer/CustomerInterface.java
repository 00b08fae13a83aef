package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A record that the customer interface exchanges with an outside system about a customer: its
 * record number there, the plant, bill customer, chain and national account the customer belongs
 * to, and the status and type of the record.
 */
public class CustomerInterface extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long recNum;

	private String plantCode;

	private long billCustomerID;

	private long chainID;

	private String nationalAccount;

	private String status;

	private int type;

	public CustomerInterface() {
		// Both constructors end in fillDefaultValues, so a new record holds the same defaults
		// either way.
		this(-1L);
	}

	public CustomerInterface(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		recNum = 0;
		plantCode = null;
		// Unset bill customer and chain IDs are -1, not 0, while recNum and type start at 0. Plant
		// code, national account and status start null, not empty, so code reading them must allow
		// for null.
		billCustomerID = -1;
		chainID = -1;
		nationalAccount = null;
		status = null;
		type = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getRecNum() {
		return recNum;
	}

	public void setRecNum(long recNum) {
		this.recNum = recNum;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}

	public long getBillCustomerID() {
		return billCustomerID;
	}

	public void setBillCustomerID(long billCustomerID) {
		this.billCustomerID = billCustomerID;
	}

	public long getChainID() {
		return chainID;
	}

	public void setChainID(long chainID) {
		this.chainID = chainID;
	}

	public String getNationalAccount() {
		return nationalAccount;
	}

	public void setNationalAccount(String nationalAccount) {
		this.nationalAccount = nationalAccount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
