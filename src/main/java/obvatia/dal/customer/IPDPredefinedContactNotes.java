package obvatia.dal.customer;

import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for PredefinedContactNotes, which are ordered by a short sequence per
 * owner.
 */
public interface IPDPredefinedContactNotes extends IPersistenceDelegate<PredefinedContactNotes> {
	/**
	 * Sequence values are short, so both positions must fit in the short range.
	 */
	public void switchSequence(long pcnID, short seqFrom, short seqTo) throws ServerArchipelException;

	/**
	 * Returns the notes linked to the given plant or available for all plants.
	 */
	public ArrayList<PredefinedContactNotes> getLinkedPredefinedContactNotes(long plantID)
			throws ServerArchipelException;

}
