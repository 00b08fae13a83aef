/*
 * Binds the generic persistence delegate to SetContents and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.SetContents;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSetContents extends IPersistenceDelegate<SetContents>{}
