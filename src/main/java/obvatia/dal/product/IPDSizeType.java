/*
 * Declares data-access operations for SizeType: loading its size definitions, hooks run after
 * create and store, and a size type code lookup per product.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDSizeType extends IPersistenceDelegate<SizeType>{
	public ArrayList loadAllSizeDefinitions(long sizeTypeId, boolean checkStandardSize, long settingIds)throws ServerArchipelException;
	/**
	 * This hook and actionsAfterStorePO take the SizeType just handled and return void. The
	 * interface itself enforces no order between them.
	 */
	public void actionsAfterCreatePO(SizeType sizeType)throws ServerArchipelException;
	public void actionsAfterStorePO(SizeType sizeType) throws ServerArchipelException;
	public String getSizeTypeCodeForProduct(long productId)throws ServerArchipelException;

}
