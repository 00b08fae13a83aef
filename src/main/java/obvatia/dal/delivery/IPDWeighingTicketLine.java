/*
 * Child persistence contract for WeighingTicketLine records. It gathers lines to invoice for a
 * contract and customer and fills invoice lists. It also fetches single lines for CSV export and a
 * clean-return weight, and loads all lines of a ticket for maintenance.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTODouble;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDWeighingTicketLine extends IPDPOChild<WeighingTicketLine> {
	
	/**
	 * Combines contract, customer, takeback frequency and invoicing date with an
	 * isContractInvoiced flag, and returns a raw list.
	 */
	public ArrayList getLinesToInvoice(long contractID, long customerID, boolean isContractInvoiced, long takebackFrequencyID, Date invoicingDate) throws ServerArchipelException;
	
	/**
	 * Two overloads, both void, receive a raw linesToInvoice list; the second adds
	 * nonArchipelRefIDs. No element types are declared.
	 */
	public void fillLinesToInvoice(ArrayList excludedBURIIds, ArrayList linesToInvoice) throws ServerArchipelException;


	//Used in CSV exports
	public WeighingTicketLine getWeighingTicketLineForCSVExport(long weighingTicketLineID) throws ServerArchipelException;

	public void fillLinesToInvoice(ArrayList excludedBURIIds, ArrayList linesToInvoice, ArrayList nonArchipelRefIDs)  throws ServerArchipelException;
	
	/**
	 * Retrieves the CleanReturn line for the one Clean line received
	 * @param weightingTicketLineID
	 */
	public DTODouble getCleanReturnWeight(long weightingTicketLineID) throws ServerArchipelException;

	/**
	 * Returns a raw list for one weighing ticket ID.
	 */
	public ArrayList loadAllForMaintain(long weighingTicketId) throws ServerArchipelException;
}
