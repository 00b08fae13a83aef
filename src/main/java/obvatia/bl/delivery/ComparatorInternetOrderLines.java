/*
 * Orders internet orders by department number, then distribution point number, then the product,
 * size and finishing method codes of the first order line, and finally by the day of week of the
 * order date. Each key is checked only when all earlier ones are equal.
 */
package obvatia.bl.delivery;

import obvatia.util.ABSDateUtils;

import java.io.Serializable;
import java.util.Comparator;

public class ComparatorInternetOrderLines implements Comparator<InternetOrder>, Serializable {

	@Override
	public int compare(InternetOrder o1, InternetOrder o2) {

		long nr1 = o1.getDistributionPoint().getDepartment().getNumber();
		long nr2 = o2.getDistributionPoint().getDepartment().getNumber();

		int compValue = compareNumbers(nr1, nr2);

		if (compValue != 0) {
			return compValue;
		}

		nr1 = o1.getDistributionPoint().getDistributionPointNumber();
		nr2 = o2.getDistributionPoint().getDistributionPointNumber();

		compValue = compareNumbers(nr1, nr2);

		if (compValue != 0) {
			return compValue;
		}

		// only the first order line of each order is compared
		InternetOrderLine ol1 = o1.getInternetOrderLines().get(0);
		// Both orders need at least one order line, or get(0) fails.
		InternetOrderLine ol2 = o2.getInternetOrderLines().get(0);

		// compare products
		String str1 = ol1.getProduct().getCode();
		String str2 = ol2.getProduct().getCode();

		compValue = compareStrings(str1, str2);

		if (compValue != 0) {
			return compValue;
		}

		// compare sizes
		str1 = ol1.getSizeDefinition().getCode();
		str2 = ol2.getSizeDefinition().getCode();

		compValue = compareStrings(str1, str2);

		if (compValue != 0) {
			return compValue;
		}

		// compare finishing methods
		str1 = ol1.getFinishingMethod().getCode();
		str2 = ol2.getFinishingMethod().getCode();

		compValue = compareStrings(str1, str2);

		if (compValue != 0) {
			return compValue;
		}

		// compare the day of week of the order dates as last criteria
		int i1 = ABSDateUtils.getABSDayOfWeek(o1.getDate());
		int i2 = ABSDateUtils.getABSDayOfWeek(o2.getDate());

		return compareNumbers(i1, i2);
	}

	/**
	 * Nulls sort first: null against "A" gives -1, two nulls give 0, and non-null codes use
	 * String.compareTo.
	 */
	private int compareStrings(String s1, String s2) {
		if (s1 == null && s2 == null) {
			return 0;
		}

		if (s1 == null) {
			return -1;
		}

		if (s2 == null) {
			return 1;
		}

		return s1.compareTo(s2);
	}

	/**
	 * Returns -1, 0 or 1 instead of subtracting, so large differences cannot overflow; the int
	 * day-of-week values are widened to long.
	 */
	private int compareNumbers(long n1, long n2) {
		if (n1 == n2) {
			return 0;
		}

		return n1 < n2 ? -1 : 1;
	}

}
