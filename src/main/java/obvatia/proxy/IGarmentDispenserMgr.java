package obvatia.proxy;

import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The garment dispensers of the customers as the clients reach them: the interfaces and sequence
 * numbers linked to a customer and the transactions on them.
 */
public interface IGarmentDispenserMgr {

	boolean existsTransactionForCustomerInterfaceSeq(long id, int interfaceI, int sequenceNumber) throws ServerArchipelException;

	/**
	 * The interface types linked to the customer; each can be passed to getLinkedSequenceNumbers.
	 */
	List<Integer> getLinkedInterfaceTypes(long id) throws ServerArchipelException;

	/**
	 * The sequence numbers linked to the customer under one interface type.
	 */
	List<Integer> getLinkedSequenceNumbers(long customerID, int interfaceType) throws ServerArchipelException;

	boolean existsGarmentDispenserForMessageBroker(long customerID, int selectedInterfaceType, int selectedSeqNo)
			throws ServerArchipelException;

	CustomerGarmentDispenser loadCustomerGarmentDispenser(long customerID, int interfaceI, int sequenceNo)
			throws ServerArchipelException;
}
