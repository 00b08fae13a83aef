package obvatia.dal.product;

import obvatia.bl.product.AlternativeSizeDefinition;
import obvatia.dal.IPDPOChild;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDAlternativeSizeDefinition extends IPersistenceDelegate<AlternativeSizeDefinition>,
				IPDPOChild<AlternativeSizeDefinition> {

	/**
	 * ArrayList of AlternativeSizeDefinition associated to the product as part of the
	 * business layer FinishedSizeDefinition. This returned array includes alternative
	 * sizes in inactive sizes of the product. If we only want active alternative size
	 * definitions selected, we need to use getAllFinishedSizeDefinitions(long
	 * productID, boolean nonactiveonly) to indicate to return only alternative
	 * definitions for non active sizes.<br>
	 * This is the list of AlternativeSizeDefinitions we should use when we need the
	 * business logic of alternative sizes.
	 * 
	 * @param productID
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllFinishedSizeDefinitions(long productID) throws ServerArchipelException;

	/**
	 * ArrayList of AlternativeSizeDefinition associated to the product as part of the
	 * business layer FinishedSizeDefinition. This returned array includes alternative
	 * sizes in active and/or inactive sizes of the product, depending on the parameter
	 * nonactiveonly is passed true or false.<br>
	 * This is the list of alternative sizes we should use when we need the business
	 * logic of alternative sizes.
	 * 
	 * @param productID - to select the product from which we want to retrieve the
	 * alternative sizes
	 * @param nonactiveonly if true, only alternative sizes of inactive product sizes
	 * will be returned. If false, only alternative sizes of active product sizes will
	 * be returned.
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllFinishedSizeDefinitions(long productID, boolean nonactiveonly)
					throws ServerArchipelException;

	/**
	 * ArrayList of AlternativeSizeDefinition associated to the product, and to a specific
	 * basic productSize. In other words, all the possible alternative sizes associated to the
	 * product size sizeID (as the main product size).<br>
	 * This is the list of alternative sizes we should use when we need the business logic
	 * of alternative sizes.
	 * 
	 * @param productID - to select the product from which we want to retrieve the alternative sizes
	 * @param sizeID - the main product size
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllAlternativeSizesForProductSize(long productID, long sizeID)
					throws ServerArchipelException;

	/**
	 * Performs a search whether the provided productSizeID even exists in the collection
	 * of alternative sizes.
	 * 
	 * @param productID
	 * @param productSizeID
	 * @return true if productSizeID is found in productID's alternative size list, false
	 *         otherwise
	 * @throws ServerArchipelException
	 */
	public boolean isAlternativeForSize(long productID, long productSizeID) throws ServerArchipelException;

	/**
	 * Removes all the alternative sizes per the provided productSizeID.
	 * 
	 * @param productSizeID
	 * @throws ServerArchipelException
	 */
	public void removeAllPerSize(long productSizeID) throws ServerArchipelException;

	/**
	 * Narrows the inherited loadAll to a typed list of the alternatives of the size definition.
	 */
	@Override
	public ArrayList<AlternativeSizeDefinition> loadAll(long sizeDefinitionID) throws ServerArchipelException;
}
