package obvatia.dal.ors;

import obvatia.bl.ors.PLPCTreatmentCheckScheme;
import obvatia.dal.IPDPOChild;

/**
 * Common interface for persisting PLPCTreatmentCheckScheme.
 * 
 */

public interface IPDPLPCTreatmentCheckScheme extends IPDPOChild<PLPCTreatmentCheckScheme> {
}
