package obvatia.dal;

/**
 * Interface used by the UpdateNotifyTimer
 */
public interface IUpdateNotifier
{

	/**
	 * Update executed
	 */
	public void updateExecuted();
}
