package obvatia.dal.ors;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sterilization runs of the cleanroom batches; the runs of a batch
 * are read and written through the delegates of the batch contents.
 */
@Repository
public class PDSterilizationRunPerCRB implements IPDSterilizationRunPerCRB {
}
