package obvatia.loadbalancer;

/**
 * A load-balancing worker thread that runs until its stop flag is set.
 */
public interface IStoppableThread {

    /**
     * This is true once the thread has been told to stop.
     */
    boolean isShouldStop();

    void setShouldStop(boolean shouldStop);
}
