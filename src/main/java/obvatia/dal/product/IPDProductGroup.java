package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for ProductGroup, with lookups by product, customer, plant and process
 * buffer. Unlike every other method here, getAllDescriptions throws SQLException rather than
 * ServerArchipelException. Callers of that method must handle the JDBC exception directly.
 */
public interface IPDProductGroup extends IPersistenceDelegate<ProductGroup> {

	/**
	 * Returns the product group's description in the given default language. The companion method
	 * getDescriptionByProduct resolves the group from a product ID instead of a group ID.
	 */
	public String getDescription(long productGroupID, long defaultLanguageID) throws ServerArchipelException;
	/**
	 * 
	 * @param customerIDs
	 * @param languages
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductGroup> getCollectionForWeb(ArrayList<Long> customerIDs, WebLanguagesDTO languages) throws ServerArchipelException;
	
	/**
	 * set a Storage plant on the DAO object.
	 * Before a Plant can be set, the property setSelectionCrit must be set to true.
	 * 
	 * @param plantID
	 */
	public void setPlantID(long plantID) throws ServerArchipelException;
	
	/**
	 * This method exports ProductGroups to Indaut
	 * 
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductGroupsForExportToIndaut(long plantID) throws ServerArchipelException;
	
	/**
	 * 1. finds ProductGroup
	 * 2. sets plantID
	 * @returns ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList getCollectionForCustomer(long customerID, WebLanguagesDTO languages) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return ProductGroup
	 * @throws ServerArchipelException
	 */
	public ProductGroup getProductGroupForProduct(long productID) throws ServerArchipelException;
	
	/**
	 * This method loads the product group information for a product
	 * @param productID 
	 * @return
	 * @throws ServerArchipelException
	 */
	public ProductGroup getProductGroupInfoForProduct(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerIDs
	 * @param defaultLanguageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductGroup> getCollectionForMultipleCustomers(ArrayList<Long> customerIDs, WebLanguagesDTO defaultLanguageID) throws ServerArchipelException;

	/**
	 * 
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<DTOCode> findAllProductGroupsForProcessBuffer(long plantID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param languageId
	 * @return
	 * @throws SQLException
	 */
	public List<DescriptionObject> getAllDescriptions(long languageId) throws SQLException;
	
	/**
	 * 
	 * @param productID
	 * @param languageId
	 * @return
	 * @throws ServerArchipelException
	 */
	public String getDescriptionByProduct(long productID, long languageId) throws ServerArchipelException;
	
	/**
	 * This method returns the list of SpecialCharge objects 
	 * @param productGroupID
	 * @return
	 */
	public List<SpecialCharge> getSpecialChargesForProductGroup(long productGroupID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productGroupID
	 * @return
	 * @throws ServerArchipelException
	 */
	public String getProductGroupCode(long productGroupID) throws ServerArchipelException;

	/**
	 * Load the information from the Product Group, in order to recover the data to show a tooltip
	 * @param productGroupID	The product group ID
	 * @return	The ProductGroup object
	 */
	public ProductGroup getMinimalProductGroupInfo(long productGroupID) throws ServerArchipelException;

}
