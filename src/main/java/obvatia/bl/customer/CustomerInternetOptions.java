/*
 * Carries the web portal switches of one customer as independent fields, with a getter and setter
 * for each and no logic linking them. Both constructors end in fillDefaultValues, which sets all
 * thirteen boolean options to false and all three int options to 0. A new object therefore grants
 * nothing until its setters are called.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * What a customer may do on the web portal: order sales items, garments and linen, maintain stock
 * levels and standard deliveries, the garment, stock count, residential, order by date and contact
 * pages, how web work orders are approved, the most it may order, and how lockers are fed. The ID is
 * the ID of the customer.
 */
public class CustomerInternetOptions extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean orderSalesItems;

	private boolean orderGarments;

	private boolean orderLinen;

	private boolean maintainStockLevels;

	private boolean maintainStdDeliv;

	private boolean garmentsUseFunctions;

	private boolean garmentsWebPortal;

	private boolean stockCountWebPortal;

	private boolean residentialWebPortal;

	private boolean orderByDateWebPortal;

	/**
	 * Kept as an int rather than a flag. The code here only gives it a default of 0, and its
	 * setter stores any value without a range check.
	 */
	private int autoApproveWebWorkOrder;

	private boolean workOrderSupApprovalReq;

	/**
	 * Stored as given, so negative or zero values pass through unchanged; whatever 0 means is
	 * decided by the code that reads it.
	 */
	private int maxOrderQtyWeb;

	/**
	 * An int option with no range check; its default is 0.
	 */
	private int gasaLockerFeedScan;

	private boolean contactsWebPortal;

	private boolean automaticContactUpdates;

	public CustomerInternetOptions() {
		// Uses -1 as the ID, the same way as the other records in this package.
		this(-1L);
	}

	public CustomerInternetOptions(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every option but leaves the ID alone. Calling it on a loaded object clears all of
	 * that customer's web permissions while the object still refers to the same customer.
	 */
	@Override
	public void fillDefaultValues() {
		orderSalesItems = false;
		orderGarments = false;
		orderLinen = false;
		maintainStockLevels = false;
		maintainStdDeliv = false;
		garmentsUseFunctions = false;
		garmentsWebPortal = false;
		stockCountWebPortal = false;
		residentialWebPortal = false;
		orderByDateWebPortal = false;
		autoApproveWebWorkOrder = 0;
		workOrderSupApprovalReq = false;
		maxOrderQtyWeb = 0;
		gasaLockerFeedScan = 0;
		contactsWebPortal = false;
		automaticContactUpdates = false;
	}

	/**
	 * Boolean options use the is prefix and int options use get, following the JavaBeans naming
	 * pattern. Renaming a getter changes the bean property name it exposes.
	 */
	public boolean isOrderSalesItems() {
		return orderSalesItems;
	}

	public void setOrderSalesItems(boolean orderSalesItems) {
		this.orderSalesItems = orderSalesItems;
	}

	public boolean isOrderGarments() {
		return orderGarments;
	}

	public void setOrderGarments(boolean orderGarments) {
		this.orderGarments = orderGarments;
	}

	public boolean isOrderLinen() {
		return orderLinen;
	}

	public void setOrderLinen(boolean orderLinen) {
		this.orderLinen = orderLinen;
	}

	public boolean isMaintainStockLevels() {
		return maintainStockLevels;
	}

	public void setMaintainStockLevels(boolean maintainStockLevels) {
		this.maintainStockLevels = maintainStockLevels;
	}

	public boolean isMaintainStdDeliv() {
		return maintainStdDeliv;
	}

	public void setMaintainStdDeliv(boolean maintainStdDeliv) {
		this.maintainStdDeliv = maintainStdDeliv;
	}

	public boolean isGarmentsUseFunctions() {
		return garmentsUseFunctions;
	}

	public void setGarmentsUseFunctions(boolean garmentsUseFunctions) {
		this.garmentsUseFunctions = garmentsUseFunctions;
	}

	public boolean isGarmentsWebPortal() {
		return garmentsWebPortal;
	}

	public void setGarmentsWebPortal(boolean garmentsWebPortal) {
		this.garmentsWebPortal = garmentsWebPortal;
	}

	public boolean isStockCountWebPortal() {
		return stockCountWebPortal;
	}

	public void setStockCountWebPortal(boolean stockCountWebPortal) {
		this.stockCountWebPortal = stockCountWebPortal;
	}

	public boolean isResidentialWebPortal() {
		return residentialWebPortal;
	}

	public void setResidentialWebPortal(boolean residentialWebPortal) {
		this.residentialWebPortal = residentialWebPortal;
	}

	public boolean isOrderByDateWebPortal() {
		return orderByDateWebPortal;
	}

	public void setOrderByDateWebPortal(boolean orderByDateWebPortal) {
		this.orderByDateWebPortal = orderByDateWebPortal;
	}

	public int getAutoApproveWebWorkOrder() {
		return autoApproveWebWorkOrder;
	}

	public void setAutoApproveWebWorkOrder(int autoApproveWebWorkOrder) {
		this.autoApproveWebWorkOrder = autoApproveWebWorkOrder;
	}

	public boolean isWorkOrderSupApprovalReq() {
		return workOrderSupApprovalReq;
	}

	public void setWorkOrderSupApprovalReq(boolean workOrderSupApprovalReq) {
		this.workOrderSupApprovalReq = workOrderSupApprovalReq;
	}

	public int getMaxOrderQtyWeb() {
		return maxOrderQtyWeb;
	}

	public void setMaxOrderQtyWeb(int maxOrderQtyWeb) {
		this.maxOrderQtyWeb = maxOrderQtyWeb;
	}

	public int getGasaLockerFeedScan() {
		return gasaLockerFeedScan;
	}

	public void setGasaLockerFeedScan(int gasaLockerFeedScan) {
		this.gasaLockerFeedScan = gasaLockerFeedScan;
	}

	public boolean isContactsWebPortal() {
		return contactsWebPortal;
	}

	public void setContactsWebPortal(boolean contactsWebPortal) {
		this.contactsWebPortal = contactsWebPortal;
	}

	public boolean isAutomaticContactUpdates() {
		return automaticContactUpdates;
	}

	public void setAutomaticContactUpdates(boolean automaticContactUpdates) {
		this.automaticContactUpdates = automaticContactUpdates;
	}
}
