/*
 * Drives MainUI's connect thread against an RMI registry that still binds the server manager name
 * to an object that is no longer exported, so the lookup succeeds but calls on it fail. MainUI is
 * a Mockito mock running real methods. Its static fields are set by reflection to the mock, a
 * mocked FrameServer, a ProxyServerUI over that frame, and properties pointing at the registry.
 * The test then waits for the frame calls and for the error log line written by the callback
 * thread.
 */
package obvatia.forms;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

import obvatia.TestServer;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.ProxyServerUI;
import obvatia.util.ABSFolders;
import obvatia.util.ABSProperties;

/**
 * The console's report of a lost server, without a window: Connect reaches a server that no
 * longer answers, and its callback thread shows the console not connected, drops the server (so
 * that Connect connects again) and writes the failure to the error log.
 */
class MainUILostServerTest {

	@Test
	void aServerThatDoesNotAnswerLeavesTheConsoleNotConnectedWithTheErrorLogged() throws Exception {
		TestServer.start();
		// A free port is found by opening and closing a server socket on port 0; the registry then
		// takes that port.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		IRemoteBridge bridge = invocation -> null;
		// The bridge is exported and bound, then unexported, so the registry entry remains while
		// the remote object no longer answers.
		registry.bind(ProxyAppServerCommon.SERVER_MANAGER, UnicastRemoteObject.exportObject(bridge, 0));
		// the server is gone; its registry still names it
		UnicastRemoteObject.unexportObject(bridge, true);

		FrameServer frame = mock(FrameServer.class);
		ABSProperties props = new ABSProperties();
		props.setProperty("NSHost", "localhost");
		props.setProperty("NSPort", String.valueOf(port));
		// CALLS_REAL_METHODS makes the mock run MainUI's own code; the mock is then stored in the
		// static thisObj field.
		MainUI mainUI = mock(MainUI.class, Mockito.CALLS_REAL_METHODS);
		setStatic("thisObj", mainUI);
		setStatic("frameServer", frame);
		setStatic("serverUI", new ProxyServerUI(frame));
		setStatic("props", props);
		try {
			// ThreadConnect is an inner class, so it is created on the mainUI instance. join waits
			// only for the connect step, and the checks below use timeouts.
			Thread connect = mainUI.new ThreadConnect();
			connect.start();
			connect.join();

			// Waits up to ten seconds for the frame to receive elements with GUI state 5 and then
			// for its server manager to be set to null.
			verify(frame, timeout(10000)).processCallbackObjectsServerElements(argThat(elements -> elements.getGuiState() == 5));
			verify(frame, timeout(10000)).setServerManager(isNull());
			File log = new File(ABSFolders.getInstance().getLogFolder(), "ServerErrorLog.log");
			String text = "";
			// The log may be written after the frame calls, so it is reread every 100 ms, up to 50
			// times (about five seconds), until the failing method's name appears.
			for (int wait = 0; wait < 50 && !text.contains("CallbackThreadFrameServer.getRemoteCallbackObjectServerUpdate"); wait++) {
				Thread.sleep(100);
				text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			}
			assertTrue(text.contains("CallbackThreadFrameServer.getRemoteCallbackObjectServerUpdate"), text);
		} finally {
			// Unexporting the registry frees its port even when an assertion fails.
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/**
	 * Writes a private static field of MainUI by reflection; the target is null because the field
	 * is static.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field field = MainUI.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
