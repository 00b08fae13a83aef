package obvatia.loadbalancer;

import java.io.Serializable;

/**
 * A plant process as the load balancer hands it between the application servers of a cluster.
 */
public interface IPlantProcess extends Serializable {

    /**
     * The master builds the FailOverProcess it monitors from this ID.
     */
    long getID();
}
