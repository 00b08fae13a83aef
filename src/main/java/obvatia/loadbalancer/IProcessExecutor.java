package obvatia.loadbalancer;

/**
 * Runnable, so it runs on its own thread; kill and getPlantProcessStatus may be called from other
 * threads while it runs.
 */
public interface IProcessExecutor extends Runnable {
    /**
     * get the status
     *
     * @return
     */
    PlantProcessStatus getPlantProcessStatus();

    /**
     * stop the execution
     */
    void kill();
}
