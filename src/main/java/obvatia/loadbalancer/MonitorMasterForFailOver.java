/*
 * Runs on the slave's monitor thread and watches whether the master still contacts this slave.
 * When the master stops doing so, it restarts the load balancer service as master, or as slave
 * when the database cannot be reached. Every 30 000 ms it compares the master's last access time,
 * recorded by the slave, with the clock. Once that time is too old or the master reports shutting
 * down, it reads the master access timestamp from the database. A timestamp that does not advance
 * between two reads means failover. stop() sets the stop flag and wakes the waiting loop. The
 * restart itself runs on a separate thread that first retries the database connection.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.NoDatabaseConnectionException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;

import java.sql.Timestamp;

public class MonitorMasterForFailOver implements Runnable {
	private static final int WAIT_SECONDS = 30;
	/**
	 * run holds this monitor for its whole life and gives it up only inside wait, so stop() gets
	 * in only while run waits, and its notify ends that wait at once.
	 */
	private final Object monitor = new Object();
	private boolean shouldStop = false;
	/**
	 * Holds the decision of the current round: 0 for none, or RESTART_AS_MASTER or
	 * RESTART_AS_SLAVE; it is reset at the start of each round and read after the loop and by the
	 * restart thread.
	 */
	private int needsRestart = 0;
	private static final int RESTART_AS_MASTER = 1;
	private static final int RESTART_AS_SLAVE = 2;
	
	private ILoadBalancerSlave loadBalancerSlave;
	
	private ServerSessionMgr serverSessionMgr;
	
	private ServerLoadBalancer serverLoadBalancer;
	
	public MonitorMasterForFailOver(ILoadBalancerSlave loadBalancerSlave) {
		this.serverSessionMgr = Main.getBean(ServerSessionMgr.class);
		this.serverLoadBalancer = Main.getBean(ServerLoadBalancer.class); 
		this.loadBalancerSlave = loadBalancerSlave;
	}
	
	public void run() {
		synchronized (this.monitor) {
			boolean nestedSessionCreated = false;
			try {
				ServerSessionMgr.startSession(this.serverSessionMgr.createDummySession(null)); // No session bl needed
				nestedSessionCreated = true; //to avoid ending session if we did not start it
				
				long previousMasterAppServerId = -1;
				Timestamp lastMasterAccessTimeDB = null;
				// The first check comes only after one full wait of 30 000 ms, unless stop() came
				// first.
				if(! this.shouldStop) {
					try {
						this.monitor.wait(WAIT_SECONDS * 1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				while(! this.shouldStop) {
					this.needsRestart = 0;
					
					//getMasterHeartBeat
					IHeartBeat masterHearBeat = this.loadBalancerSlave.getMasterHeartBeat();
					IApplicationServer actualMasterApplicationServer = masterHearBeat == null? null: masterHearBeat.getAppServer();
					// The first master seen becomes the reference id; -1 means no master has been
					// seen yet.
					if (previousMasterAppServerId == -1) {
						previousMasterAppServerId = (actualMasterApplicationServer == null? -1: actualMasterApplicationServer.getID());
					}	
					Timestamp lastMasterAccessedTimeFromHeartBeat = this.loadBalancerSlave.getLastSlaveAccessedTime();
									
					Timestamp sysDate = new Timestamp(System.currentTimeMillis());
					
					boolean masterIsShuttingDown = false;
					if(masterHearBeat != null && masterHearBeat.getStatus() != null ) {
						// status 4 = shutting down
						masterIsShuttingDown = (masterHearBeat.getStatus().getApplicationServerStatus() == 4);
						if(masterIsShuttingDown) {
							this.loadBalancerSlave.debug("MASTER IS SHUTTING DOWN!!!");
						}
					}
					
					if (actualMasterApplicationServer != null && previousMasterAppServerId != actualMasterApplicationServer.getID()) {
						// the heart beat masterAppServerID has changed
						lastMasterAccessedTimeFromHeartBeat = sysDate; // asa se asigura ca la urmatoarea verificare va reface heartbeat de la noul master
						previousMasterAppServerId = actualMasterApplicationServer.getID();
					}
					
					this.loadBalancerSlave.debug("lastMasterAccessedTimeFromHeartBeat="+lastMasterAccessedTimeFromHeartBeat+", ");
					
					// the DB is read only once the master has not accessed this slave for WAIT_SECONDS
					boolean readDb = (lastMasterAccessedTimeFromHeartBeat == null || masterIsShuttingDown) ;
					if (!readDb) {
						long difference = ABSDateUtils.fromTimestampToLong(sysDate)-ABSDateUtils.fromTimestampToLong(lastMasterAccessedTimeFromHeartBeat);
						readDb = (difference >= WAIT_SECONDS);
					}
					
					if (readDb) { // astept sa treaca WAIT_SECONDS fara ca masterul sa acceseze,
						// apoi intreb DB daca a trecut WAIT_SECONDS fara acces al slavelui
						Timestamp masterAccessTimeDB = null;
						// A master that is shutting down skips the database and counts as a null
						// read, which leads straight to RESTART_AS_MASTER below.
						try {
							masterAccessTimeDB = masterIsShuttingDown?
									null
									:Main.getBean(LoadBalancerMgr.class).getMasterAccessTimestamp(this.loadBalancerSlave);
						} catch (NoDatabaseConnectionException ex) {
							this.loadBalancerSlave.log(ex, "MonitorMasterForFailover NO DB CONNECTION");
							// A lost database connection ends the loop by break, without setting
							// shouldStop, and asks for a restart as slave.
							this.needsRestart = RESTART_AS_SLAVE;
							break;
							
						} catch (ServerArchipelException ex) {
							this.loadBalancerSlave.log(ex);
							masterAccessTimeDB = null;
						}
						// Two database reads decide. The first non-null value t is stored. If a
						// later read returns t again, any value not after t, or null, the slave
						// restarts as master. If it returns a value after t, the stored value is
						// cleared and the next read starts over. A null on the very first read
						// picks master at once.
						if (lastMasterAccessTimeDB == null && masterAccessTimeDB != null) {
							// era prima apelare
							lastMasterAccessTimeDB = masterAccessTimeDB;
						} else if (masterAccessTimeDB == null || !masterAccessTimeDB.after(lastMasterAccessTimeDB)){
							// afla din DB ca cel putin WAIT_SECONDS nu a mai accesat nimeni DB cu acelasi ID de master
							// sau date nu poate citi din DB, deci trece pe master
							this.needsRestart = RESTART_AS_MASTER;
							this.shouldStop = true;
							break;
						} else {
							lastMasterAccessTimeDB = null;
						}
					} 
					
					if(! this.shouldStop) {
						try {
							this.monitor.wait(WAIT_SECONDS * 1000);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							this.shouldStop = true;
						}
					}
				} //while
				
				if (this.needsRestart > 0) {
					String debugMsg = " MonitorMasterForFailover restart as " + (this.needsRestart == RESTART_AS_SLAVE? "SLAVE": "MASTER");
					this.loadBalancerSlave.debug(debugMsg);
					// The restart runs on its own thread, started while run still holds the
					// monitor. It retries testDatabaseConnection every 30 000 ms until a call
					// succeeds, then restarts the service as slave or master according to
					// needsRestart.
					new Thread("LoadBalancer-Master-Startup") {
						public void run() {
							boolean restartAttempt = true;
							while (restartAttempt) {
								try {
									Main.getBean(ServerMgr.class).testDatabaseConnection();
									restartAttempt = false;
								} catch (Exception ex) {
									MonitorMasterForFailOver.this.loadBalancerSlave.log(ex);
									// This thread waits on the same monitor, so a stop() notify
									// can cut one of its retry waits short.
									synchronized (MonitorMasterForFailOver.this.monitor) {					
										try {
											MonitorMasterForFailOver.this.monitor.wait(WAIT_SECONDS * 1000);
										} catch (InterruptedException e) {
											Thread.currentThread().interrupt();
										}
									}
								}
							}
							// The session is opened outside the try, so the finally closes it only
							// once it was started.
							ServerSessionMgr.startSession(MonitorMasterForFailOver.this.serverSessionMgr.createDummySession(null)); // No session bl needed
							
							try {
								ExceptionHandler.addToLog("\n" + ABSCalendar.getInstance().getTime()+" LoadBalancingDebug: " + debugMsg);
								MonitorMasterForFailOver.this.serverLoadBalancer.reStartLoadBalancerService((MonitorMasterForFailOver.this.needsRestart == RESTART_AS_SLAVE));
							} finally {
								ServerSessionMgr.endSession();
							}
						}
					}.start();
				}
			} finally {
				if (nestedSessionCreated) {
					ServerSessionMgr.endSession();
				}
			}
		}
	}

	/**
	 * The loop can wait only after a round that chose no restart, so a stop that wakes it ends the
	 * loop with needsRestart at 0 and starts no restart thread.
	 */
	public void stop() {
		synchronized (this.monitor) {
			this.loadBalancerSlave.debug("MonitorMasterForFailover STOP");
			this.shouldStop = true;
			this.monitor.notify();
		}
	}
}
