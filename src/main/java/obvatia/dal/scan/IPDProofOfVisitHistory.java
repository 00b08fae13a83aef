package obvatia.dal.scan;

import obvatia.bl.scan.ProofOfVisitHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence contract for proof-of-visit history.
 */
public interface IPDProofOfVisitHistory extends IPersistenceDelegate<ProofOfVisitHistory> {
	
	public void updateProofOfVisitForCancelStop (long cancelledStopID) throws ServerArchipelException;

	/**
	 * Raw list of the cancelled stops (Stop objects); batch form of the single-id overload.
	 */
	public void updateProofOfVisitForCancelStop (ArrayList stopList) throws ServerArchipelException;
}
