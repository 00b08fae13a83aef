package obvatia.loadbalancer;

import java.io.Serializable;

/**
 * The heart beat exchanged between the master and a slave: the sending server and its status.
 */
public interface IHeartBeat extends Serializable {

    /**
     * This may be null; the master then never treats that server as started.
     */
    HeartBeatStatus getStatus();

    void setStatus(HeartBeatStatus heartBeatStatus);

    IApplicationServer getAppServer();
}
