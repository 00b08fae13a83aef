package obvatia.loadbalancer;

/**
 * A stoppable thread whose getMonitor returns a plain Object that carries no typed data.
 */
public interface IUpdateFailoverMaster extends IStoppableThread {

    /**
     * get the monitor
     * @return
     */
    Object getMonitor();

}
