package obvatia.bl.scan;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The order of the transaction types on the UHF monitor: by description (ignoring case; types
 * without one last), then by ID.
 */
public class TransactionTypeComparatorForUhfMonitor implements Comparator<TransactionType>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(TransactionType first, TransactionType second) {
		// Descriptions follow the session language, so the order may differ from one session to
		// another.
		String firstDescription = first.getDescription();
		String secondDescription = second.getDescription();
		if (firstDescription == null || secondDescription == null) {
			if (firstDescription != secondDescription) {
				return firstDescription == null ? 1 : -1;
			}
		} else {
			// Case is ignored, so "Wash" and "wash" tie and are ordered by ID.
			int byDescription = firstDescription.compareToIgnoreCase(secondDescription);
			if (byDescription != 0) {
				return byDescription;
			}
		}
		return Long.compare(first.getID(), second.getID());
	}
}
