package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * More about a route control (ROUTECONTROLEXTRAINFO; the ID is the route control's): the status of
 * its bulk packing and truck loading, what was reviewed at the check-in, its tax status, the main
 * route control of a virtual route and the token of its route.
 */
public class RouteControlExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Bulk packing, truck loading and tax statuses are plain int codes that start at 0.
	 */
	private int bulkPackingStatus;

	private int truckLoadingStatus;

	/**
	 * Both review flags start false and are set only through their setters.
	 */
	private boolean invoiceAdjustmentReviewed;

	private boolean accountsReceivableReviewed;

	private int taxStatus;

	/**
	 * Null by default. It is set for a virtual route to point at its main route control.
	 */
	private RouteControl mainRouteControl;

	/**
	 * The route's token is null until set.
	 */
	private String token;

	public RouteControlExtraInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the route control's ID, since the ID of this record is the route control's.
	 */
	public RouteControlExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		bulkPackingStatus = 0;
		truckLoadingStatus = 0;
		invoiceAdjustmentReviewed = false;
		accountsReceivableReviewed = false;
		taxStatus = 0;
		mainRouteControl = null;
		token = null;
	}

	public int getBulkPackingStatus() {
		return bulkPackingStatus;
	}

	public void setBulkPackingStatus(int bulkPackingStatus) {
		this.bulkPackingStatus = bulkPackingStatus;
	}

	public int getTruckLoadingStatus() {
		return truckLoadingStatus;
	}

	public void setTruckLoadingStatus(int truckLoadingStatus) {
		this.truckLoadingStatus = truckLoadingStatus;
	}

	public boolean isInvoiceAdjustmentReviewed() {
		return invoiceAdjustmentReviewed;
	}

	public void setInvoiceAdjustmentReviewed(boolean invoiceAdjustmentReviewed) {
		this.invoiceAdjustmentReviewed = invoiceAdjustmentReviewed;
	}

	public boolean isAccountsReceivableReviewed() {
		return accountsReceivableReviewed;
	}

	public void setAccountsReceivableReviewed(boolean accountsReceivableReviewed) {
		this.accountsReceivableReviewed = accountsReceivableReviewed;
	}

	public int getTaxStatus() {
		return taxStatus;
	}

	public void setTaxStatus(int taxStatus) {
		this.taxStatus = taxStatus;
	}

	public RouteControl getMainRouteControl() {
		return mainRouteControl;
	}

	public void setMainRouteControl(RouteControl mainRouteControl) {
		this.mainRouteControl = mainRouteControl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
