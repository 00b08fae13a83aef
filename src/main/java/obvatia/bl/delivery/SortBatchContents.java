/*
 * Places one Stop of a RouteControl, with its Customer, at a position in a SortBatch. Each link is
 * set on its own through its setter, and nothing in the class checks that the stop, route control,
 * customer and batch belong together.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;

/**
 * A stop of the route control in a sort batch (SORTBATCHCONTENTS), in its sequence in the batch;
 * exported tells whether it was sent to the sorting system.
 */
public class SortBatchContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private SortBatch sortBatch;

	private RouteControl routeControl;

	private Stop stop;

	private Customer customer;

	/**
	 * Position of the stop inside its batch; it starts at 0, and nothing here keeps it unique or
	 * without gaps.
	 */
	private int sequenceNumber;

	private boolean exported;

	public SortBatchContents() {
		this(-1L);
	}

	/**
	 * Both constructors end in fillDefaultValues, so a new row has null links, sequence 0 and
	 * exported false.
	 */
	public SortBatchContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortBatch = null;
		routeControl = null;
		stop = null;
		customer = null;
		sequenceNumber = 0;
		exported = false;
	}

	public SortBatch getSortBatch() {
		return sortBatch;
	}

	public void setSortBatch(SortBatch sortBatch) {
		this.sortBatch = sortBatch;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}
}
