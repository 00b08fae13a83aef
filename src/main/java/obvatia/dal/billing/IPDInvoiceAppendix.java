/*
 * Declares persistence operations for InvoiceAppendix. Most methods are checks keyed by invoice
 * ID, sometimes with a garment or addition code. It also has list queries for direct invoices and
 * sales notes, an archiving export, and an existence check over appendix type IDs.
 */
package obvatia.dal.billing;

import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SendReportsFromServer;

import java.util.ArrayList;
import java.util.List;

public interface IPDInvoiceAppendix extends IPersistenceDelegate<InvoiceAppendix>
{
	/**
	 * One overload returns a boolean for an invoice; the other takes a garment code and returns a
	 * raw ArrayList.
	 */
	boolean checkAppendixGarmentCharges(long invoiceID) throws ServerArchipelException;

	public ArrayList checkAppendixGarmentCharges(long invoiceID, String garmentCode) throws ServerArchipelException;

	/**
	 * Adds a customer ID to the invoice ID and garment code.
	 */
	boolean checkAppendixToBeReturnedGarments(long invoiceID , String garmentCode , long customerID) throws ServerArchipelException;

	public ArrayList getDNAppendixesForDirectInvoice(long invoiceID)throws ServerArchipelException;

	boolean checkAppendixInvoiceAdditions(long invoiceID) throws ServerArchipelException;

	boolean checkAppendixInvoiceAdditionsBNL(long invoiceID, String additionCode)throws ServerArchipelException;

	/**
	 * Takes SelectionCriteria and returns a raw ArrayList.
	 */
	ArrayList getCollectionForDirectInvoiceAppendixes(SelectionCriteria sc) throws ServerArchipelException;

	boolean hasInvoiceAppendixesForSalesNote(long salesNoteID) throws ServerArchipelException;

	/**
	 * Returns void.
	 */
	public void exportToSaperionPDFArchiving(SendReportsFromServer currentRepSender, Plant currentPlant, ProcessSaperionPDFArchiving processSaperionPDFArchiving) throws ServerArchipelException;

  /**
   * Takes a list of Integer type IDs, while the other methods use long IDs.
   */
  boolean existsAtLeastOneInvoiceAppendixType(List<Integer> appendixTypeIDs) throws ServerArchipelException;
}
