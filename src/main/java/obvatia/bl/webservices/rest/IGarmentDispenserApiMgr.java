/*
 * Declares the garment dispenser operation of the REST managers: a batch of dispenser transactions
 * for a plant code in, a list of responses out.
 */
package obvatia.bl.webservices.rest;

import java.util.List;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.exceptions.ServerArchipelException;

/**
 * Garment dispenser API of the REST web services.
 */
public interface IGarmentDispenserApiMgr extends IRestApiMgr {
	/**
	 * Takes the whole list at once and returns a list of responses for it.
	 */
	List<GarmentDispenserResponse> processDispenserTransactions(List<GarmentDispenserTransaction> transactions, String plantCode)
			throws ServerArchipelException;
}
