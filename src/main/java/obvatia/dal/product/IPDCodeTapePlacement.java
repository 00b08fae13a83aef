/*
 * Persistence contract for code tape placements, using only the inherited operations.
 */
package obvatia.dal.product;

import obvatia.bl.product.CodeTapePlacement;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCodeTapePlacement extends IPersistenceDelegate<CodeTapePlacement> {

}
