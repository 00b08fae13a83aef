/*
 * Binds SortingImportDefinition to IPersistenceDelegate and adds no methods of its own.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SortingImportDefinition;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSortingImportDefinition extends IPersistenceDelegate<SortingImportDefinition> {

}
