package obvatia.bl.scan;

import java.util.Comparator;

/**
 * Comparator ordering {@link ActiveStockDelivery} objects by stop number.
 */
class AlternativeComparator implements Comparator {
	
	/**
	 * True sorts by ascending stop number; false sorts descending.
	 */
	boolean ascendingOrder;
	
	/**
	 * Sets ascending/descending order.
	 * @param ascendingOrder
	 */
	public AlternativeComparator(boolean ascendingOrder) {
		this.ascendingOrder = ascendingOrder;
	}
	
	/**
	 * Compares two objects.
	 */
	@Override
	public int compare (Object o1, Object o2) {
		// Raw Comparator: a non-ActiveStockDelivery argument throws ClassCastException. Equal stop
		// numbers return 0 in both orders, so ties keep their relative order under a stable sort.
		ActiveStockDelivery asd1 = (ActiveStockDelivery) o1;
		ActiveStockDelivery asd2 = (ActiveStockDelivery) o2;
		if (asd1.getStopNumber() == asd2.getStopNumber()) {
			return 0;
		} else if (asd1.getStopNumber() < asd2.getStopNumber()) {
			return ascendingOrder ? -1 : 1; 
		} else if (asd1.getStopNumber() > asd2.getStopNumber()){
			return ascendingOrder ? 1 : -1;
		}
		return 0;
	}
	
	
}
