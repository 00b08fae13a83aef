/*
 * Persistence delegate for Sterilizer objects, adding to the inherited operations one lookup of a
 * sterilizer by its code.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.Sterilizer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSterilizer extends IPersistenceDelegate<Sterilizer> {
    
	public Sterilizer getSterilizerByCode(String sterilizerCode) throws ServerArchipelException;

}
