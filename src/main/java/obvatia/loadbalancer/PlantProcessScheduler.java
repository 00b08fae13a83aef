package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.util.AbsThreadFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The plant-process list of the application server that schedules the plant processes: each
 * active plant process with a scheduled time is started when that time comes. The master of a
 * cluster hands it over (TaskScheduledProcess with the master as load balancer); a server outside
 * a cluster runs it itself (its slave starts it as a ProcessExecutor, the TaskScheduledProcess with
 * no load balancer). The run moves the scheduled time by the frequency, and the list is read again
 * from the database at every refresh; a time that was started once is not started again, and a
 * process that runs is not started until its run has ended.
 */
public class PlantProcessScheduler {

	private final ILoadBalancerSlave loadBalancer;

	/**
	 * There is one thread, so the timed starts and the refreshEvery runs happen one after another,
	 * never at once.
	 */
	private final ScheduledExecutorService timer;

	/**
	 * The scheduled time each plant process is armed for, and the last one that was started.
	 */
	private final Map<Long, Timestamp> armed = new HashMap<>();

	/**
	 * The last started time is kept so the same time is not armed again while the database still
	 * holds it.
	 */
	private final Map<Long, Timestamp> started = new HashMap<>();

	private final Map<Long, ScheduledFuture<?>> tasks = new HashMap<>();

	public PlantProcessScheduler(ILoadBalancerSlave loadBalancer) {
		this.loadBalancer = loadBalancer;
		this.timer = Executors.newSingleThreadScheduledExecutor(new AbsThreadFactory("PlantProcessScheduler", true));
	}

	/**
	 * Reads the plant processes from the database every given number of milliseconds, for a
	 * server outside a cluster (the master refreshes from its monitor).
	 */
	public void refreshEvery(long millis) {
		// The first read is at once; each next one comes millis after the previous one ends, each
		// in its own session.
		timer.scheduleWithFixedDelay(() -> inSession(this::refresh), 0, millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Arms each active plant process for its scheduled time, leaving out those running now.
	 */
	public void refresh() {
		try {
			Collection<FailOverProcess> running = running();
			arm(Main.getBean(LoadBalancerMgr.class).getScheduledPlantProcesses(), running);
		} catch (Exception e) {
			loadBalancer.log(e, "The plant processes were not read");
		}
	}

	/**
	 * The plant processes running now: on the master those that run in its cluster, else those
	 * this server runs.
	 */
	private Collection<FailOverProcess> running() {
		return loadBalancer instanceof IMasterAppServer ? ((IMasterAppServer) loadBalancer).getRunningProcesses().keySet()
				: ((LoadBalancerSlave) loadBalancer).getProcessesRunningHere();
	}

	private synchronized void arm(List<PlantProcess> plantProcesses, Collection<FailOverProcess> running) {
		Set<Long> listed = new HashSet<>();
		long now = System.currentTimeMillis();
		for (PlantProcess plantProcess : plantProcesses) {
			long id = plantProcess.getID();
			Timestamp at = plantProcess.getScheduledDateTime();
			listed.add(id);
			// The process is skipped when it is already armed for this time, already started at
			// it, or running now.
			if (at.equals(armed.get(id)) || at.equals(started.get(id)) || running.contains(new FailOverProcess(id))) {
				continue;
			}
			// A new time replaces the start armed for the old one.
			cancel(id);
			armed.put(id, at);
			// A time already past starts at once: a process due 5 s before now gets a delay of 0.
			tasks.put(id, timer.schedule(() -> inSession(() -> start(id, at)), Math.max(0, at.getTime() - now), TimeUnit.MILLISECONDS));
			loadBalancer.debug("Plant process " + id + " scheduled at " + at);
		}
		// A process missing from the list loses its armed start.
		for (Long id : new ArrayList<>(armed.keySet())) {
			if (!listed.contains(id)) {
				cancel(id);
				armed.remove(id);
			}
		}
	}

	private void cancel(long id) {
		ScheduledFuture<?> task = tasks.remove(id);
		if (task != null) {
			// false: a start that has already begun is not interrupted.
			task.cancel(false);
		}
	}

	/**
	 * Starts the plant process as it is stored now, if it is still active and due at that time and
	 * not running; one running is armed again by the first refresh after its run.
	 */
	private void start(long id, Timestamp at) {
		boolean running = running().contains(new FailOverProcess(id));
		synchronized (this) {
			tasks.remove(id);
			// A running process is disarmed, not started; the first refresh after its run arms it
			// again.
			if (running) {
				armed.remove(id);
				return;
			}
			// The time is marked started before loading, so a skipped or failed start is not
			// retried for this time.
			started.put(id, at);
		}
		try {
			PlantProcess plantProcess = Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id);
			// The stored record decides. If the process was deactivated or its time moved since
			// arming, it does not start; the next refresh arms a moved time.
			if (!plantProcess.isActive() || !at.equals(plantProcess.getScheduledDateTime())) {
				return;
			}
			if (loadBalancer instanceof IMasterAppServer) {
				// The master hands the process over; any other server starts it here, with the
				// current time.
				new TaskScheduledProcess(plantProcess, loadBalancer).run();
			} else {
				loadBalancer.startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, false);
			}
		} catch (Exception e) {
			loadBalancer.log(e, "Plant process " + id + " not started");
		}
	}

	private void inSession(Runnable work) {
		// Each run gets its own session, ended even when the work throws.
		ServerSessionMgr.startSession(Main.getBean(ServerSessionMgr.class).createDummySession(null));
		try {
			work.run();
		} finally {
			ServerSessionMgr.endSession();
		}
	}

	/**
	 * Cancels every start still waiting; runs that have begun go on.
	 */
	public synchronized void stop() {
		tasks.values().forEach(task -> task.cancel(false));
		// A refresh after this fails on the shut timer and is only logged.
		timer.shutdown();
		tasks.clear();
		// started is kept; only waiting starts and armed times are dropped.
		armed.clear();
	}
}
