package obvatia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import obvatia.bl.Main;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * The server of the tests: started once for all of them, as Main starts it, on an empty
 * in-memory database, its remote bridges on a free port and its report server's ports set to free
 * ones (a test starts the stand-in there); test code runs in a transaction of a session as the
 * program's beans do.
 */
public final class TestServer {

	private static ConfigurableApplicationContext context;

	private static TransactionRunner runner;

	private TestServer() {
	}

	public static synchronized ConfigurableApplicationContext start() throws Exception {
		// Started at most once per JVM. Synchronized, so test classes share one server and every
		// later call returns the same context.
		if (context == null) {
			File home = Files.createTempDirectory("obvatia").toFile();
			File config = new File(home, "config");
			config.mkdirs();
			Properties settings = new Properties();
			try (InputStream in = TestServer.class.getClassLoader().getResourceAsStream("application.properties")) {
				settings.load(in);
			}
			// The three sockets are held open together so the three ports differ. They are closed
			// again before the server binds them.
			try (ServerSocket free = new ServerSocket(0); ServerSocket rmi = new ServerSocket(0); ServerSocket http = new ServerSocket(0)) {
				settings.setProperty("NSPort", String.valueOf(free.getLocalPort()));
				settings.setProperty("ReportServerRMIPort", String.valueOf(rmi.getLocalPort()));
				settings.setProperty("ReportServerHttpPort", String.valueOf(http.getLocalPort()));
			}
			// The database lives in memory by name, and DB_CLOSE_DELAY=-1 keeps it while no
			// connection is open. DBURL must be set and must hold the file path, or nothing is
			// replaced.
			settings.setProperty("DBURL", settings.getProperty("DBURL").replace("file:./data/obvatia", "mem:test;DB_CLOSE_DELAY=-1"));
			try (OutputStream out = new FileOutputStream(new File(config, "application.properties"))) {
				settings.store(out, null);
			}
			// Set before Main.start, which reads the settings file written under this home.
			System.setProperty("obvatia.home", home.getPath());
			// Port 0 lets the web server pick a free port, which port() reads back.
			context = Main.start("--server.port=0");
			// Created by the bean factory so that the transaction aspect applies to the runner.
			runner = context.getAutowireCapableBeanFactory().createBean(TransactionRunner.class);
		}
		return context;
	}

	/**
	 * Valid only after start().
	 */
	public static int port() {
		return ((WebServerApplicationContext) context).getWebServer().getPort();
	}

	/**
	 * Runs work in one transaction of session (the server's session when null), committed when
	 * the work ends normally.
	 */
	public static <R> R inTransaction(Session session, Callable<R> work) throws Exception {
		start();
		ServerSessionMgr.startNestedSession(session != null ? session : Main.getBean(ServerSessionMgr.class).getServerSession());
		try {
			return runner.call(work);
		} finally {
			// Ended in finally, so work that throws still ends the nested session.
			ServerSessionMgr.endNestedSession();
		}
	}
}
