/*
 * Carries one rent record as a mutable bean with no logic of its own. Both constructors end in
 * fillDefaultValues, which sets every reference to null and the status to 0. Customer and client
 * are separate fields, and nothing here checks that the client belongs to the customer. Product,
 * size and finishing method are likewise unchecked, so whatever a caller sets is kept exactly as
 * given.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A rent of a product (size, finishing method) to a client of a residential customer (row of
 * RESIDENTIALRENT), from a start date until an end date, with its status.
 */
public class ResidentialRent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Client client;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Both dates are java.sql.Date, the JDBC type for a SQL DATE column.
	 */
	private Date startDate;

	/**
	 * A null endDate means no end date is set. Nothing compares it with startDate, so an end date
	 * before the start date is kept as given.
	 */
	private Date endDate;

	/**
	 * The status is a raw int whose values are not defined in this class; 0 is the value after
	 * fillDefaultValues.
	 */
	private int residentialRentStatus;

	public ResidentialRent() {
		this(-1L);
	}

	public ResidentialRent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		client = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		startDate = null;
		endDate = null;
		residentialRentStatus = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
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

	public int getResidentialRentStatus() {
		return residentialRentStatus;
	}

	public void setResidentialRentStatus(int residentialRentStatus) {
		this.residentialRentStatus = residentialRentStatus;
	}
}
