/*
 * Declares data-access operations for QualityTestType: a count per id and a load of active,
 * available types.
 */
package obvatia.dal.product;

import obvatia.bl.product.QualityTestType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDQualityTestType extends IPersistenceDelegate<QualityTestType>{
	/**
	 * Declared without the public modifier, but every interface method is implicitly public, so it
	 * is as visible as the others.
	 */
	int countQualityTestTypesPerBU(long buId) throws ServerArchipelException;
	/**
	 * 
	 * @return ArrayList of all active QualityTestTypes which are available
	 */
	public ArrayList loadAllActiveQualityTestTypesAvailable() throws ServerArchipelException;
}
