/*
 * Runs a plant process inside a committing transaction and keeps that transaction so another
 * thread can abort it. As a prototype bean, each instance obtained from the container holds the
 * transaction of its own run; abortTransaction does nothing until runProcessWithinTrans has
 * captured one.
 */
package obvatia.bl.session;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationAccessService;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.dal.AbsServerTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This class runs the scheduled process within a transaction 
 *
 */
@Service
@Scope("prototype")
public class TransactionHolderForProcess 
{
	private ApplicationAccessService applicationAccessService;
	private Transaction transOfTheProcess;
	
	@AbsServerTransactional(doCommit=true)
	public long runProcessWithinTrans(PlantProcess plantprocess, boolean rescheduleProcess, String reference, String comment) throws Exception
    {
		// Captured before the work starts, so an abort issued while the process is still running
		// reaches this transaction.
		transOfTheProcess = ServerSessionMgr.getCurrentTransaction();
		return applicationAccessService.runProcessWithinTrans(plantprocess, rescheduleProcess, reference, comment);
    }
	
	public void abortTransaction()
    {
		if (transOfTheProcess != null) Main.getBean(TransactionHelper.class).abortTransaction(transOfTheProcess);
    }
}
