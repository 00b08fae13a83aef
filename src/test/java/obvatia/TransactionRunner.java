package obvatia;

import java.util.concurrent.Callable;

import obvatia.dal.AbsTransactional;

/**
 * Calls test code within a transaction, opened and ended by the transaction aspect as for the
 * program's own beans.
 */
@AbsTransactional(doCommit = true)
public class TransactionRunner {

	/**
	 * Called on the bean TestServer creates, so the aspect wraps each call.
	 */
	public <R> R call(Callable<R> work) throws Exception {
		return work.call();
	}
}
