package obvatia.loadbalancer;

/**
 * Runnable whose processes can be added or removed while it runs; stopUpdate ends it.
 */
public interface IUpdateFailoverProcess extends Runnable
{
    /**
     * Add process for monitoring
     * @param process
     */
    void addService( final IPlantProcess process);

    /**
     * Remove plant process from monitoring
     * @param process
     */
    void removeService( final IPlantProcess process);

    /**
     * Stop monitoring
     */
    void stopUpdate();
}
