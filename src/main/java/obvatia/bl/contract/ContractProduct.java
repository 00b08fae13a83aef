package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A product of a contract: the product, size and finishing method the customers of the contract
 * are served with from the start date until the end date; a released product can be put on the
 * product lists of the customers.
 */
public class ContractProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Contract contract;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Date startDate;

	private Date endDate;

	private boolean released;

	public ContractProduct() {
		this(-1L);
	}

	public ContractProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		startDate = null;
		endDate = null;
		released = false;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	/**
	 * The stored Date itself is returned, so changing it moves this product's start date without a
	 * setter call.
	 */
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

	/**
	 * Only a released product can be put on the customers' product lists, and new ones start
	 * unreleased.
	 */
	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}
}
