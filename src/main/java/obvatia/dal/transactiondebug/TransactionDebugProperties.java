/*
 * Watches application.properties in the config folder and turns transaction debug logging on or
 * off when its TRANSACTIONDEBUG value changes. The constructor loads the file once.
 * startMonitoring then reloads it every 30 seconds on a single named thread until stopMonitoring
 * shuts that thread down. transactionDebugEnabled holds the last state passed to
 * TransactionDebugLogger, so only a real change between YES and NO causes a toggle.
 */
package obvatia.dal.transactiondebug;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;
import obvatia.util.ABSSystemUtils;
import obvatia.util.PropertiesChecked;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class TransactionDebugProperties {

	private boolean transactionDebugEnabled = false;
	private final PropertiesChecked prop = new PropertiesChecked(null);
	private String configFolder = ABSFolders.getInstance().getConfigFolder();

	private ScheduledExecutorService propertiesReloaderService;

	public TransactionDebugProperties() {
		refresh();
	}

	public void startMonitoring() {
		propertiesReloaderService = Executors
				.newSingleThreadScheduledExecutor(new CustomizableThreadFactory("TransactionDebugPropertiesReloader"));
		propertiesReloaderService.scheduleAtFixedRate(this::refresh, 30, 30, TimeUnit.SECONDS);
	}

	public void stopMonitoring() {
		ABSSystemUtils.shutdownAndAwaitTerminationExecutorService(propertiesReloaderService, 1000);
	}

	/**
	 * Toggle the state of the transactionDebug property
	 * 
	 * @throws ServerArchipelException
	 * @throws IOException
	 */
	private void toggleTransactionDebug() throws ServerArchipelException, IOException {
		// The flag flips before enableLogging runs, so it keeps the new state even if that call
		// throws.
		transactionDebugEnabled = !transactionDebugEnabled;

		// Notify the TransactionDebugLogger that the state of the TRANSACTIONDEBUG
		// property has changed.
		// the TransactionDebugLogger will be able to create or close the
		// ExecutedTransactionLog file.
		TransactionDebugLogger.getInstance().enableLogging(transactionDebugEnabled);
	}

	public void refresh() {
		try {
			prop.load(configFolder + "application.properties");

			final String transactionDebug = prop.getProperty("TRANSACTIONDEBUG", "");
			// Any value other than YES or NO, including an empty or missing one, leaves the state
			// unchanged. For example, YES while logging is already enabled does nothing.
			if (("YES".equalsIgnoreCase(transactionDebug) && !transactionDebugEnabled)
					|| ("NO".equalsIgnoreCase(transactionDebug) && transactionDebugEnabled)) {
				toggleTransactionDebug();
			}
		} catch (ServerArchipelException e) {
			// Catching these keeps the scheduled reloads going, because a periodic task that
			// throws is not run again.
			ExceptionHandlerServer.addToLog(e.getMessage());
		} catch (IOException e) {
			ExceptionHandlerServer.addToLogOnly(e.getMessage());
		}
	}
}
