/*
 * Provides a transactional Spring service for garment dispenser data that hands each call to one
 * of three data access objects. Customer dispenser links are removed, loaded and listed through
 * pdCustomerGarmentDispenser. Transaction existence is checked through pdGDTransaction. Dispenser
 * communication checks go through pdGarmentDispenser. Only the message broker check adds a value
 * of its own to the arguments.
 */
package obvatia.bl.garment;

import obvatia.bl.GenericManager;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDCustomerGarmentDispenser;
import obvatia.dal.garment.IPDGDTransaction;
import obvatia.dal.garment.IPDGarmentDispenser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IGarmentDispenserMgr;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope (proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class GarmentDispenserMgr extends GenericManager implements IGarmentDispenserMgr{

	// Keeps the customer dispenser links, addressed by customer ID, interface type and sequence
	// number.
	private IPDCustomerGarmentDispenser  pdCustomerGarmentDispenser;
	private IPDGDTransaction             pdGDTransaction;
	private IPDGarmentDispenser          pdGarmentDispenser;

	// This is the only method whose annotation sets doCommit.
	@AbsTransactional (doCommit=true)
	public void deleteCustomerGarmentDispenser(long id, int interfaceI, int sequenceNo)
			throws ServerArchipelException {
		
		pdCustomerGarmentDispenser.remove(id, interfaceI, sequenceNo);
		
	}

	
	@Override
	public boolean existsTransactionForCustomerInterfaceSeq(long id, int interfaceI, int sequenceNumber)
			throws ServerArchipelException {
		
		return pdGDTransaction.existsTransactionForCustomerInterfaceSeq(id, interfaceI, sequenceNumber);
	}
	

	@Override
	public List<Integer> getLinkedInterfaceTypes(long id) throws ServerArchipelException {
		
		return pdCustomerGarmentDispenser.getLinkedInterfaceTypeForCustomer(id);
	}


	@Override
	public List<Integer> getLinkedSequenceNumbers(long customerID, int interfaceType) 
			throws ServerArchipelException {
		
		return pdCustomerGarmentDispenser.getLinkedSeqNumbersForCustomer(customerID, interfaceType);
	}


	// Passes the customer, interface type and sequence number along with the fixed communication
	// method value.
	@Override
	public boolean existsGarmentDispenserForMessageBroker(long customerID, int selectedInterfaceType,
			int selectedSeqNo) throws ServerArchipelException {
		
		// 1 = communication via message broker
		return pdGarmentDispenser.hasDispenserForCommunicationMethod(customerID, selectedInterfaceType,
				selectedSeqNo, 1);
	}


	// Looks up the same customer, interface and sequence triple that
	// deleteCustomerGarmentDispenser removes.
	@Override
	public CustomerGarmentDispenser loadCustomerGarmentDispenser(long customerID, int interfaceI, int sequenceNo)
			throws ServerArchipelException {
		
		return pdCustomerGarmentDispenser.load(customerID, interfaceI, sequenceNo);
	}

	

}
