/*
 * Declares no operations beyond generic IPersistenceDelegate persistence for LossGraceScheme.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.LossGraceScheme;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLossGraceScheme extends IPersistenceDelegate<LossGraceScheme> {}
