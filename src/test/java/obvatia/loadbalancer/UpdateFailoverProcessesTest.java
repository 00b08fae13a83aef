package obvatia.loadbalancer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;

/**
 * The update of the failover records goes on waiting for its next pass after an interrupt, and
 * ends when it is stopped.
 */
class UpdateFailoverProcessesTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void anInterruptedUpdateWaitsForItsNextPassUntilStopped() throws Exception {
		UpdateFailoverProcesses update = Main.getBean(UpdateFailoverProcesses.class);
		Thread thread = new Thread(update);
		thread.start();
		while (thread.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}
		thread.interrupt();
		thread.join(1000);
		assertEquals(Thread.State.TIMED_WAITING, thread.getState());
		update.stopUpdate();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
