package obvatia.bl;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;

/**
 * Stops the application server when its Spring context closes (an exit asked for through
 * ApplicationShutdown, or the end of the JVM), so that its transactions and connection pool are
 * closed before the beans go away. The closing of another context (a child) is ignored.
 */
public class ShutdownHandler implements ApplicationListener<ContextClosedEvent>, ApplicationContextAware {

	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	@Override
	public void onApplicationEvent(ContextClosedEvent event) {
		// Events of a child context also reach the listeners of its parent. Without this identity
		// check, closing a child would stop the server.
		if (event.getApplicationContext() == applicationContext) {
			// stopServer does nothing unless the server is started, so a second close or a failed
			// start is harmless.
			applicationContext.getBean(ServerMgr.class).stopServer();
		}
	}
}
