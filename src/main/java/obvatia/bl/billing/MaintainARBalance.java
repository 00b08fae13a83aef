/*
 * Closes and reopens accounts-receivable financial periods for the current business unit through
 * the balance data-access object. The close path builds a new balance record from rounded period
 * totals and, except for the first record, runs a route balance check. It then shows the
 * reconciliation of the previous end balance against the computed one in the progress listener.
 * Only when they agree does it persist the record and link transactions and route controls to it.
 * Reopening reverses that linkage and deletes the record, and both paths start and end the same
 * progress listener.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDARBalance;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;

import org.springframework.stereotype.Service;

@Service
public class MaintainARBalance implements MethodObject{
		
	private IPDARBalance pdARBalance;
	private IPDPlant pdPlant;
	private IPDCurrency pdCurrency;
	
	/**
	 * Gets the invoice amount decimals of the default currency of the current plant's country by
	 * loading the plant and then the currency. Any failure other than cancellation is logged and
	 * falls back to 4 decimals, so closing can still round amounts.
	 */
	public int getDecimals(){
		int decimals = 0;
		try{
			Plant plant = new Plant(getCurrentPlant().getID());
			pdPlant.load(plant);
			Currency currency = new Currency(plant.getCountry().getDefaultCurrency().getID());
			pdCurrency.load(currency);
			decimals = currency.getInvoiceAmountDecimals();
		}
		catch(ProcessCancelledException pce)
		{
			// ProcessCancelledException is rethrown without a throws clause, so it is unchecked
			// and passes through to the caller.
			throw pce;
		}
		catch(Exception e){
			ExceptionHandlerServer.handleWithLogOnly(e, "Failed to find currency !");	
			decimals = 4;
		}
		return decimals;
	}
	
	/**
	 * Unlinks transactions and route controls from the given balance record and then deletes the
	 * record; if either update throws, the remove call is skipped.
	 */
	public void reopenFinancialPeriod(CallbackObject pl, long arBalanceID) throws ServerArchipelException {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res", this.getCurrentLocale());	
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		try {
			proxyPL.startProcess();
			
			updateAllTransactionsForReopen(arBalanceID);
			updateAllRouteControlsForReopen(arBalanceID);
			pdARBalance.remove(arBalanceID);
			
			proxyPL.setMessage(res.getString("proxyPL_Message667"));
		}
		catch (ProcessCancelledException pce) {
			throw pce;
		}
		catch(Exception ex){
			proxyPL.setMessage(res.getString("msgError2")+ ex.getMessage());
			ExceptionHandlerServer.handle(ex, res.getString("msgError2"));
		}
		finally{
			// Runs on success, failure and cancellation, so every started process is ended.
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
	}
	
	/**
	 * Closes the financial period. Unless this is the first balance record, the route balance is checked first and
	 * the computed end balance is compared with the actual end balance; the new balance record is only created
	 * when they match.
	 * @param pl
	 * @throws ServerArchipelException
	 */
	public void closeFinancialPeriod(CallbackObject pl) throws ServerArchipelException {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res", this.getCurrentLocale());	
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		// Called before the try block, so a cancellation here escapes before the listener process
		// is started.
		int decimals = getDecimals();
		try {
			proxyPL.startProcess();
		
			ARBalance prevBalance = null;
			
			ARBalance ab= new ARBalance();
			ab.setBusinessUnit(getCurrentBusinessUnit());
			ab.setEndDate(new Date(System.currentTimeMillis()));
			// End balance, invoices, payments, discounts and misc amounts are each rounded to the
			// currency decimals so the later equality check compares rounded values.
			ab.setEndBalance(ABSNumberUtils.round(getEndBalance(decimals), decimals));
			ab.setInvoiceAmount(ABSNumberUtils.round( getAmountAR("D", 1),decimals));
			ab.setPaymentsAmount(ABSNumberUtils.round(getAmountAR("C", 5), decimals));
			// Discounts are the credit total minus the debit total for transaction type 4, so
			// debit-side type 4 amounts reduce the discount figure.
			ab.setDiscountsAmount(ABSNumberUtils.round(getAmountAR("C", 4)- getAmountAR("D", 4),decimals));
			ab.setMiscPlusAmount(ABSNumberUtils.round(getMiscAmount(true),decimals));
			ab.setMiscMinAmount(ABSNumberUtils.round(getMiscAmount(false),decimals));
				
			// Shows exactly the currency's decimals in the report lines, for example 1175 formats
			// as 1,175.00 in a two-decimal locale.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(decimals);
			nf.setMinimumFractionDigits(decimals);
	
			// The first balance record skips the route check and the reconciliation, leaving
			// prevBalance null.
			if(!isFirstRecord()){
				// A failed route check returns early, so no record is created; the finally block
				// still ends the process.
				if(!checkAmounts1(proxyPL, res, decimals))
					return;
				
				prevBalance = getPreviousBalance();
				
				proxyPL.setMessage(res.getString(" proxyPL_Message7") + " " + DateFormat.getDateTimeInstance().format(new Timestamp(System.currentTimeMillis())));
			    proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message99"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(prevBalance.getEndBalance()), 12, ' '));
    			proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message588"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getInvoiceAmount()), 12, ' ') + "+");
    			proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message601"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getPaymentsAmount()), 12, ' ') + "-");
    			proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message71"), 25, ' ') +  "    " + ABSStringUtils.LeftPad(nf.format(ab.getDiscountsAmount()), 12, ' ') + "-");
    			proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message723"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getMiscPlusAmount()), 12, ' ') + "+");
    			proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message731"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getMiscMinAmount()), 12, ' ') + "-");
    			proxyPL.setMessage(ABSStringUtils.rightPad(" ", 25, ' ') + "    " + "-----------------");
    			
				// Worked example with prev 1000.00, invoices 500.00, payments 300.00, discounts
				// 20.00, misc plus 5.00 and misc minus 10.00: 1000 + 500 - 300 - 20 + 5 - 10 gives
				// 1175.00.
				double newEndBalance = ABSNumberUtils.round((prevBalance.getEndBalance() + ab.getInvoiceAmount() - ab.getPaymentsAmount() - ab.getDiscountsAmount() + ab.getMiscPlusAmount() - ab.getMiscMinAmount() ),decimals);
			
				proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message754"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(newEndBalance), 12, ' '));
		        proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message76"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getEndBalance()), 12, ' ') + "-");
		        proxyPL.setMessage(ABSStringUtils.rightPad(" ", 25, ' ') + "    " + "-----------------");
				proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("proxyPL_Message77"), 25, ' ') + "    " + ABSStringUtils.LeftPad(nf.format(ab.getEndBalance()-newEndBalance), 12, ' '));
			
			    // Exact double comparison of two values rounded to the same decimals; in the
			    // example an end balance of 1175.00 passes, while 1175.01 reports an error and
			    // creates nothing.
			    if (ab.getEndBalance() != newEndBalance) {
			    	proxyPL.setErrorMessage(res.getString("proxyPL_ErrorMessage1"));
			    	return;
			    }
			    else{
			    	proxyPL.setMessage(res.getString("proxyPL_Message78"));
			    }
			}

			// A first record starts with no start date and a zero start balance; later records
			// continue from the previous end date and end balance.
			if (prevBalance==null){
				ab.setStartDate(null);
				ab.setStartBalance(0.0);
			}else {
				ab.setStartDate(prevBalance.getEndDate());
				ab.setStartBalance(prevBalance.getEndBalance()); 
			}
			
			// The new ID is needed before transactions and route controls can be linked to this
			// balance.
			long id = pdARBalance.create(ab);
			ab.setID(id);
			
			updateAllTransactions(id);
			updateAllRouteControls(id);
			
			proxyPL.setMessage(res.getString("proxyPL_Message79"));
		}
		catch (ProcessCancelledException pce) {
			throw pce;
		}
		catch(Exception ex){
			proxyPL.setMessage(res.getString("msgError2")+ ex.getMessage());
			ExceptionHandlerServer.handle(ex, res.getString("msgError2"));
		}
		finally{
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
	}
	
	/**
	 * Prints a report header with column widths of 14, 8, 15, 15, 18 and 18 characters, then lets
	 * the data layer run the route balance check with the currency decimals and report into the
	 * listener.
	 */
	private boolean checkAmounts1(ProxyCallbackProgressListener proxyPL , ABSResourceBundle res,int decimals) throws ServerArchipelException{
		
		proxyPL.setMessage("Route balance check at " +  DateFormat.getDateTimeInstance().format(new Timestamp(System.currentTimeMillis())));
		proxyPL.setMessage("\n");
	    proxyPL.setMessage(ABSStringUtils.rightPad("Date",14,' ')
	    				  +ABSStringUtils.rightPad("Route",8,' ')
                          +ABSStringUtils.LeftPad("Total COD Route", 15, ' ')+"   "
                          +ABSStringUtils.LeftPad(res.getString("Total_COD_in_AR"),15 , ' ')+"   "
                          +ABSStringUtils.LeftPad(res.getString("Total_Charge_Route"), 18, ' ') +"   "
                          +ABSStringUtils.LeftPad(res.getString("TotalCharge_in_AR"), 18 , ' ') );
	    
		try {
			boolean checkOK = pdARBalance.checkAmounts1(proxyPL, decimals); // check route balance
		    proxyPL.setMessage("");
		    
		    if(!checkOK)
		    	proxyPL.setErrorMessage(res.getString("proxyPL_ErrorMessage2"));
		    else
		    	proxyPL.setMessage(res.getString("proxyPL_Message80"));
		    	
		    return checkOK;	
		} 
		catch (Exception e) {
			// If the handler returns instead of throwing, the method falls through to false, so
			// closing stops.
			ExceptionHandlerServer.handle(e);
		}
		return false;
	}
	
	public boolean isFirstRecord() throws ServerArchipelException {
		return pdARBalance.isFirstRecord();
	}

	/**
	 * Loads extra info only for a non-null record. It returns null when there is no previous
	 * balance or when the handler returns after an error.
	 */
	public ARBalance getPreviousBalance() throws ServerArchipelException {
		try {
			ARBalance arbalance = pdARBalance.getPreviousBalance();
			if(arbalance != null) pdARBalance.loadInfo(arbalance);
			return arbalance;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return null;
		}
	}
	
	/**
	 * End balance is debits minus credits, for example 1500.00 - 325.00 = 1175.00. It returns 0.0
	 * if the handler returns after an error, which would make the close comparison fail unless the
	 * computed balance is also zero.
	 */
	private double getEndBalance(int decimals) throws ServerArchipelException {
		try {
			double debits = pdARBalance.getEndBalanceDebit(decimals);
			double credits = pdARBalance.getEndBalanceCredit(decimals);
			return debits - credits;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return 0.0;
		}
	}
	
	public double getAmountAR(String debitCredit, int transactionType) throws ServerArchipelException{
		return pdARBalance.getAmountAR(debitCredit, transactionType);
	}
	
	public double getMiscAmount(boolean plus) throws ServerArchipelException{
		return pdARBalance.getMiscAmount(plus);
	}
	
	public void updateAllTransactions(long id) throws ServerArchipelException {
		pdARBalance.updateAllTransactions(id);
	}
	
	public void updateAllRouteControls(long id) throws ServerArchipelException {
		pdARBalance.updateAllRouteControls(id);
	}
	
	public void updateAllTransactionsForReopen(long id) throws ServerArchipelException {
		pdARBalance.updateAllTransactionsForReopen(id);
	}
	
	public void updateAllRouteControlsForReopen(long id) throws ServerArchipelException {
		pdARBalance.updateAllRouteControlsForReopen(id);
	}

}
