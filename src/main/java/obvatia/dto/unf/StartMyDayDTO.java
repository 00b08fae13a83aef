package obvatia.dto.unf;

import java.io.Serializable;

/**
 * The route control a driver starts his day with: its settlement status and whether it is under
 * review.
 */
public class StartMyDayDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long routeControlId;

	/**
	 * Kept as a plain int with no range check here.
	 */
	private int settlementStatus;

	/**
	 * The review flag is set independently of the settlement status.
	 */
	private boolean review;

	public long getRouteControlId() {
		return routeControlId;
	}

	public void setRouteControlId(long routeControlId) {
		this.routeControlId = routeControlId;
	}

	public int getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(int settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public boolean isReview() {
		return review;
	}

	public void setReview(boolean review) {
		this.review = review;
	}
}
