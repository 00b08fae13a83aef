/*
 * Holds a heart-beat status and the application server it describes; the status is created at
 * construction, while the server stays null until setAppServer is called.
 */
package obvatia.loadbalancer;

public class HeartBeat implements IHeartBeat {

    //Data member
    private HeartBeatStatus heartBeatStatus = null;
    private IApplicationServer appServer;

    //Method
    public HeartBeat() {
        //costruttore
        heartBeatStatus = new HeartBeatStatus();
    }

    @Override
    public HeartBeatStatus getStatus() {
        // Returns the held instance itself, not a copy.
        return heartBeatStatus;
    }

    @Override
    public void setStatus(final HeartBeatStatus heartBeatStatus) {
        // No null check, so null can replace the default status.
        this.heartBeatStatus = heartBeatStatus;
    }

    public void setAppServer(final IApplicationServer appServer) {
        this.appServer = appServer;
    }

    @Override
    public IApplicationServer getAppServer() {
        return appServer;
    }

}
