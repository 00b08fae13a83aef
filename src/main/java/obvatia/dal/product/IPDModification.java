/*
 * Persistence delegate for Modification objects that adds product-scoped queries, per-id checks
 * and a few writes. getModificationsOfProduct is overloaded three ways: by product id alone, with
 * a code string, or with a type, a flag and a group id. Only the last of these returns a typed
 * list. getModificationFlag and getModificationRepair take a list of modifications and return a
 * list, while createProdModification writes a product-and-modification pair together with an int
 * sequence number.
 */
package obvatia.dal.product;

import obvatia.bl.product.Modification;
import obvatia.bl.product.ModificationGroup;
import obvatia.bl.scan.RepairType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.ModificationDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDModification extends IPersistenceDelegate<Modification> {


	public ArrayList getModificationsOfProduct(long productId) throws ServerArchipelException;

	public ArrayList<Modification> getModificationsOfProduct(long productId, int modificationType, boolean repairAllowedYesNoNotDefined, long mgID) throws ServerArchipelException;

	public ArrayList getModificationsOfProduct(long productId, String code) throws ServerArchipelException;

	public boolean canChangeStockWithStandardSizeFlag(long mID, boolean forNonStandardSize) throws ServerArchipelException;

	public void createProdModification(long productId, long mID, int sequence) throws ServerArchipelException;
	
	public boolean existsModificationCodeInModificationGroup(long modificationGroupID, long mID)
			throws ServerArchipelException;
	
	/**
	 * The sequence is a short, so a caller holding an int sequence must narrow it before calling.
	 */
	public ModificationGroup getGroupByProductAndSeq(long productID, short newSeq)
			throws ServerArchipelException;

	public ArrayList getModificationsByRepairType(long modId)
			throws ServerArchipelException;

	public ArrayList<Modification> getModificationFlag(ArrayList<Modification> modifications) throws ServerArchipelException;

	/**
	 * Takes a raw List, so any element type compiles, while the result is typed as RepairType.
	 */
	public java.util.List<RepairType> getModificationRepair(List modifications, boolean order) throws ServerArchipelException ;

	public boolean isModificationActive(long mgId) throws ServerArchipelException;
	
	public List<ModificationDTO> getAllModificatiosForRA() throws ServerArchipelException;
	
}
