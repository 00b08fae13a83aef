package obvatia.loadbalancer;

import java.io.Serializable;

/**
 * An application server's place in a cluster, as the master picks the next executor of a plant
 * process.
 */
public interface IAppServerClusterContent extends Serializable {
}
