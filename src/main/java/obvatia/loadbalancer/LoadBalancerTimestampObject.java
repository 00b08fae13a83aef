package obvatia.loadbalancer;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * When the master last saw a monitored plant process reported by its slave.
 */
public class LoadBalancerTimestampObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Timestamp timestamp;

    public LoadBalancerTimestampObject(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }
}
