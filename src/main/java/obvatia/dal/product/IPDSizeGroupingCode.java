/*
 * Binds the generic persistence delegate to SizeGroupingCode and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeGroupingCode;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSizeGroupingCode extends IPersistenceDelegate<SizeGroupingCode>{}
