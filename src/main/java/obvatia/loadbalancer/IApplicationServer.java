package obvatia.loadbalancer;

import java.io.Serializable;

/**
 * An application server of a cluster: its id and the host and port its remote bridge listens on.
 */
public interface IApplicationServer extends Serializable {

    /**
     * The master keys heart beats and its own-server checks by this ID.
     */
    long getID();

    String getServerName();

    int getServerPort();
}
