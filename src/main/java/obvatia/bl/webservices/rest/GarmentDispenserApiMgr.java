/*
 * Receives garment dispenser calls from a message broker and forwards each one to a
 * GarmentDispenserApiProcessing bean fetched from Main.getBean on every call. That bean is
 * prototype-scoped and keeps per-call plant process state, so a fresh instance per request keeps
 * separate runs from sharing it.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.Main;
import obvatia.bl.garment.dispenser.GarmentDispenserForMessageBroker;
import obvatia.bl.garment.dispenser.GarmentDispenserResponse;
import obvatia.bl.garment.dispenser.GarmentDispenserTransaction;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class GarmentDispenserApiMgr extends RestApiMgr implements IGarmentDispenserApiMgr {
	
	/**
	 * Export requests a commit because the processing step may store plant process info while it
	 * gathers the transactions.
	 */
	@AbsTransactional(doCommit = true)
	public List<GarmentDispenserTransaction> getGarmentDispenserTransactionsToExport(String plantCode) throws ServerArchipelException {
		return Main.getBean(GarmentDispenserApiProcessing.class).getGarmentDispenserTransactionsToExport(plantCode);
	}
	
	/**
	 * Plain lookup by plant code, so it runs under the class default without doCommit.
	 */
	public List<GarmentDispenserForMessageBroker> getGarmentDispensers(String plantCode) throws ServerArchipelException {
		return Main.getBean(GarmentDispenserApiProcessing.class).getGarmentDispensers(plantCode);
	}
	
	@AbsTransactional(doCommit = true)
	public void processDispenserResponses(List<GarmentDispenserResponse> responses) throws ServerArchipelException {
		Main.getBean(GarmentDispenserApiProcessing.class).processDispenserResponses(responses);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public List<GarmentDispenserResponse> processDispenserTransactions(List<GarmentDispenserTransaction> transactions, String plantCode)
			throws ServerArchipelException {
		return Main.getBean(GarmentDispenserApiProcessing.class).processDispenserTransactions(transactions, plantCode);
	}

}
