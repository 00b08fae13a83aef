/*
 * Pairs one route transaction type with one reason code as a plain record, both held by reference.
 * The constructors clear both links through fillDefaultValues, so a new instance holds null for
 * each until the setters fill them.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * A reason code allowed for a route transaction type (ROUTETRANSTYPEREASONCODE).
 */
public class RouteTransTypeReasonCode extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private RouteTransactionType routeTransactionType;

	private ReasonCode reasonCode;

	public RouteTransTypeReasonCode() {
		super();
		fillDefaultValues();
	}

	public RouteTransTypeReasonCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears only the two links and leaves the ID held by the superclass untouched.
	 */
	@Override
	public void fillDefaultValues() {
		routeTransactionType = null;
		reasonCode = null;
	}

	public RouteTransactionType getRouteTransactionType() {
		return routeTransactionType;
	}

	public void setRouteTransactionType(RouteTransactionType routeTransactionType) {
		this.routeTransactionType = routeTransactionType;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}
}
