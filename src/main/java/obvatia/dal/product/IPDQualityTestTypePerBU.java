/*
 * Declares data-access operations for QualityTestTypePerBU: a raw-list load per id and a default
 * QualityTestType lookup.
 */
package obvatia.dal.product;

import obvatia.bl.product.QualityTestType;
import obvatia.bl.product.QualityTestTypePerBU;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDQualityTestTypePerBU extends IPersistenceDelegate<QualityTestTypePerBU>{
	public ArrayList loadAllQualityTestTypesPerBU(long buId) throws ServerArchipelException;
	/**
	 * Takes no argument, so the default it returns is not scoped by any id the caller passes.
	 */
	public QualityTestType getDefaultQualityTestType() throws ServerArchipelException;
}
