/*
 * Persistence delegate for FormLayoutStatement that has only the inherited operations.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.FormLayoutStatement;
import obvatia.dal.IPersistenceDelegate;

public interface IPDFormLayoutStatement extends IPersistenceDelegate<FormLayoutStatement> {
}
