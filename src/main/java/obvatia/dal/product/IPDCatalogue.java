package obvatia.dal.product;

import obvatia.bl.product.Catalogue;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDCatalogue extends IPersistenceDelegate<Catalogue> {

	/**
	 * This method will return an array of all the products of a catalogue
	 * 
	 * @param catalogueID
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsByCatalogue(long catalogueID) throws ServerArchipelException;
}
