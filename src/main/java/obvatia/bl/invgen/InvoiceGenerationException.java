package obvatia.bl.invgen;

import obvatia.util.ProxyCallbackProgressListener;

/**
 * Define an exception which occur during invoice generation.
 */
public class InvoiceGenerationException extends RuntimeException {

	public InvoiceGenerationException(String msg) {
		super(msg);
	}

	public InvoiceGenerationException(String msg, Throwable cause) {
		super(msg, cause);

	}

	/**
	 * Also records the message as error message of the given logger.
	 */
	public InvoiceGenerationException(InvoiceLogger logger, String msg) {
		// The message is passed to the superclass before the logger is touched, so a null logger
		// throws a NullPointerException here instead of this exception.
		super(msg);
		logger.setErrorMessage(msg);
	}

	/**
	 * Also records the message as error message of the given progress listener.
	 */
	public InvoiceGenerationException(	ProxyCallbackProgressListener proxyPL, String mess) {
		// Same order as the logger constructor; the listener must not be null.
		super(mess);
		proxyPL.setErrorMessage(mess);
	}	
}
