package obvatia.loadbalancer;

/**
 * Base contract shared by master and slave servers: logging of errors and messages, plus starting
 * and stopping the load balancing service.
 */
public interface  ILoadBalancerAppServer {

    /**
     * Getting exception on Load Balancer Application Server
     *
     * @param loadbalancerAppServerThrowable
     */
    public void log(Throwable loadbalancerAppServerThrowable);

    /**
     * Getting exception on Load Balancer Application Server
     *
     * @param loadbalancerAppServerThrowable
     * @param msg
     */
    public void log(Throwable loadbalancerAppServerThrowable, String msg);

    /**
     * Getting message on Load Balancer Application Server
     *
     * @param msg
     */
    public void log(String msg);

    /**
     * Tracing message on Load Balancer Application Server
     *
     * @param msg
     */
    public void debug(String msg);

    /**
     * start load balancing service
     */
    public void startService();

    /**
     * stop load balancing service
     */
    public void stopService();
}
