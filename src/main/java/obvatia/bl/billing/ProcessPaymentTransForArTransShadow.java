/*
 * Records the cash collected on an invoice during settlement as an AR transaction shadow credit
 * and as cash application shadow records. createPaymentTransForArTransShadow drives the flow: if
 * cash was collected, it fills and creates the shadow, applies it to the invoice's own debit AR
 * transaction, then to each apply-payment route transaction whose AR transaction exists, and
 * finally stores the shadow. The shadow's ID links the steps, because a failed create leaves it at
 * -1, and every later step checks it before acting. processApplyPaymentTrans separately checks
 * that an apply-payment route transaction points at an existing AR transaction.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDARTransactionShadow;
import obvatia.dal.billing.IPDCashApplicationShadow;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessPaymentTransForArTransShadow implements MethodObject
{
	/**
	 * Returned by processApplyPaymentTrans when the referenced AR transaction is found.
	 */
	public static final String PROCESS_OK = "";

	private IPDARTransaction pdARTransaction;
	private IPDARTransactionShadow pdARTransactionShadow;
	private IPDCashApplicationShadow pdCashApplicationShadow;
	private IPDRouteTransaction pdRouteTransaction;

	public void createPaymentTransForArTransShadow(boolean hasBlueMartiniModule, long arTransIDForInvoiceD1, CustomerLink billToCustomer, CustomerLink delToCustomer, ARTransactionType arType, long arTypeC5ID,
			RouteControl routeControl, ARTransactionShadow arTransShadow, InvoiceHeader invoice) throws ServerArchipelException
	{
		// A cash collected amount of exactly 0.0 skips the whole flow, so no shadow or cash
		// application is created.
		if (invoice.getCashCollected() != 0.0)
		{
			// create ArTransShadow payment trans
			createArShadowPaymentTrans(hasBlueMartiniModule, billToCustomer, delToCustomer, arType, arTypeC5ID, routeControl,
					arTransShadow, invoice);

			//create cash application shadow trans
			createCashApplicationShadowTrans(arTransIDForInvoiceD1, arTransShadow, invoice, null);

			// create cash application shadow for pending applications
			// ApplyPaymentToARTransaction trans
			List<RouteTransaction> routeControlTransactions = pdRouteTransaction.getApplyPaymentTransactionsForRoute(invoice);
			// Route transactions whose AR transaction ID in getNumberValue1 no longer resolves are
			// skipped silently. processApplyPaymentTrans reports the same condition as a message.
			for (RouteTransaction routeTransaction : routeControlTransactions)
			{
				if (pdARTransaction.getARTransactionByID(routeTransaction.getNumberValue1()) != null)
				{
					createCashApplicationShadowTrans(arTransIDForInvoiceD1, arTransShadow, invoice, routeTransaction);
				}

			}
			// update Transaction
			storeArTransShadowInfo(arTransShadow);
		}
	}

	public void storeArTransShadowInfo(ARTransactionShadow arTransShadow) throws ServerArchipelException
	{
		// An ID of -1 means the shadow create failed, so there is no row to update.
		if (arTransShadow.getID() > -1)
		{
			pdARTransactionShadow.storeInfo(arTransShadow);
		}
	}

	public String processApplyPaymentTrans(RouteTransaction routeTransaction) throws ServerArchipelException
	{
		String message = PROCESS_OK;

		ABSResourceBundle resSettlement = ABSResourceBundle.getBundle("CompleteSettlement_Res");

		// Otherwise the message holds the settlement text followed by the missing AR transaction
		// ID.
		if (pdARTransaction.getARTransactionByID(routeTransaction.getNumberValue1()) == null)
		{
			message = resSettlement.getString("msgCompleteSettlement_44") + " " + routeTransaction.getNumberValue1();
		}
		return message;
	}

	/**
	 * Overwrites the IDs of the caller's billToCustomer, delToCustomer and arType objects, and the
	 * shadow keeps references to them, so the caller should not reuse them for other data
	 * afterwards.
	 */
	public void createArShadowPaymentTrans(boolean hasBlueMartiniModule, CustomerLink billToCustomer, CustomerLink delToCustomer, ARTransactionType arType, long arTypeC5ID,
			RouteControl routeControl, ARTransactionShadow arTransShadow, InvoiceHeader invoice)
	{
		// populate the AR_Transaction_shadow
		arTransShadow.setBusinessUnit(invoice.getInvoiceBusinessUnit());
		// The bill-to link takes the invoice's debtor and the delivery link takes its customer.
		// The two can differ.
		billToCustomer.setID(invoice.getDebtor().getID());

		delToCustomer.setID(invoice.getCustomer().getID());		
		arTransShadow.setBillToCustomerLink(billToCustomer);
		arTransShadow.setDelToCustomerLink(delToCustomer);

		// The transaction date is the route control's driving date, not today. The record is
		// marked as a credit of arTypeC5ID for the cash collected.
		arTransShadow.setArtransactionDate(routeControl.getDrivingDate());
		arTransShadow.setDebitCredit("C");
		arType.setID(arTypeC5ID);
		arTransShadow.setArtransactionType(arType);
		arTransShadow.setCurrency(invoice.getCurrency());
		arTransShadow.setAmount(invoice.getCashCollected());
		arTransShadow.setRoute(routeControl.getRoute());
		if (invoice.getCheckNumber() == null)
		{
			arTransShadow.setRemitIdentification("Settlement");
		}
		else
		{
			arTransShadow.setRemitIdentification(invoice.getCheckNumber());
		}
		// Payment type 2 applies only when the module flag is set, the route number is 1000 and
		// the form layout code is "BM". Otherwise the type is 1 when a check number is present and
		// 0 when it is not.
		if (hasBlueMartiniModule
				&& routeControl.getRoute().getRouteNumber() == 1000
				&& invoice.getFormLayoutCode().equals("BM"))
		{
			arTransShadow.setPaymentType(2);
		}
		else
		{
			if (invoice.getCheckNumber() == null)
			{
				arTransShadow.setPaymentType(0);
			}
			else
			{
				arTransShadow.setPaymentType(1);
			}
		}
		arTransShadow.setTimestamp(new Timestamp((System.currentTimeMillis())));
		arTransShadow.setSystemUserID(getCurrentSystemUser().getID());
		arTransShadow.setExported(false);

		// Gets -1 on failure, and that value becomes the shadow's ID, which blocks the later cash
		// application and store steps.
		long arTransShadowID = createArTransactionShadowWithExtraLog(arTransShadow, invoice);

		arTransShadow.setID(arTransShadowID);
	}

	// creates cash trans shadow
	public void createCashApplicationShadowTrans(long arTransIDForInvoiceD1, ARTransactionShadow arTransShadow, InvoiceHeader invoice,
			RouteTransaction routeTransaction) throws ServerArchipelException
	{
		// Creates nothing when the invoice's pay-this amount is 0.0 or the shadow has no valid ID.
		CashApplicationShadow ca = new CashApplicationShadow();

		if (invoice.getPayThisAmount() != 0.0)
		{
			// Check if has transaction shadow record
			if (arTransShadow != null && arTransShadow.getID() > -1)
			{
				ca.setCreditARTransactionShadow(arTransShadow);
				// debit transaction of the invoice being paid, or the AR transaction referenced by the route transaction
				ca.setDebitARTransaction(new ARTransaction(routeTransaction == null ? arTransIDForInvoiceD1 : routeTransaction.getNumberValue1()));
				// Without a route transaction the amount is the smaller of pay-this and cash
				// collected. For example, paying 80 with 50 collected applies 50. With a route
				// transaction, its getDoubleValue1 is used as is.
				double caAmount = routeTransaction == null ? (invoice.getPayThisAmount() < invoice.getCashCollected() ? invoice.getPayThisAmount() : invoice.getCashCollected())
						: routeTransaction.getDoubleValue1();
				ca.setAmount(caAmount);
				ca.setApplyDate(new Date(System.currentTimeMillis()));
				ca.setApplyTimestamp(new Timestamp(System.currentTimeMillis()));
				ca.setApplySystemUserID(getCurrentSystemUser().getID());
				ca.setExportTimestamp(null);

				try
				{
					// A failed create is logged with the invoice context and the original
					// exception, and is not rethrown, so settlement continues.
					pdCashApplicationShadow.create(ca);
				}
				catch (Exception ex)
				{
					Date date = new Date(System.currentTimeMillis());
					Exception exe = new Exception();
					if (invoice != null)
					{
						ExceptionHandlerServer.handleWithLogOnly(exe,"Error in creating cashApplicationShadow in complete settlement : " + date + " BusinessUnit_id : "
								+ (getCurrentBusinessUnit() != null ? getCurrentBusinessUnit().getID() : -1) + " For invoice nr : "
								+ invoice.getInvoiceNumber() + " invoice_id" + invoice.getID() + " invoice status" + (invoice.getStatus() != null ? invoice.getStatus().getID() : -1));

					}
					ExceptionHandlerServer.handleWithLogOnly(ex,"");
				}
			}
		}
	}

	private long createArTransactionShadowWithExtraLog(ARTransactionShadow arTransShadow, InvoiceHeader invoice)
	{
		try
		{
			// Returns the new shadow's ID. On failure the context is logged and the fallback below
			// is returned.
			return pdARTransactionShadow.create(arTransShadow);
		}
		catch (Exception ex)
		{
			Date date = new Date(System.currentTimeMillis());
			Exception exe = new Exception();
			if (invoice != null)
			{
				ExceptionHandlerServer.handleWithLogOnly(exe,"Error in creating arTransactionShadow in complete settlement : " + date + " BusinessUnit_id : "
						+ (getCurrentBusinessUnit() != null ? getCurrentBusinessUnit().getID() : -1) + " For invoice nr : "
						+ invoice.getInvoiceNumber() + " invoice_id" + invoice.getID() + " invoice status" + (invoice.getStatus() != null ? invoice.getStatus().getID() : -1));
			}
			ExceptionHandlerServer.handleWithLogOnly(ex,"");
		}
		return -1;
	}

}
