/*
 * Extends the generic persistence delegate for MRPCode with three queries: one returns a raw
 * ArrayList for a code id, and two are existence checks that answer with a boolean.
 */
package obvatia.dal.product;

import obvatia.bl.product.MRPCode;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDMRPCode extends IPersistenceDelegate<MRPCode> {

	/**
	 * Raw ArrayList, so callers cast its elements.
	 */
	ArrayList getExtendedDTOMRPCode(long mrpCodeId) throws ServerArchipelException;

	boolean existsMRPCode(MRPCode l_mrpCode) throws ServerArchipelException;

	/**
	 * checkForActive limits the check to active products.
	 */
	boolean existsProductsHavingThisMRPCode(long MRPCodeID, boolean checkForActive) throws ServerArchipelException;

}
