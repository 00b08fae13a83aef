/*
 * Contract for log entries: a printable form and a display filter.
 */
package obvatia.dal.transactiondebug;

public interface SQLLogPresentation {

	@Override
	public String toString();

	public boolean shouldBeDisplayed();
}
