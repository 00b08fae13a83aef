package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfReaderModel;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the UhfReaderModel objects.
 */
public interface IPDUhfReaderModel extends IPersistenceDelegate<UhfReaderModel> {

    /**
     * Gets UhfReaderModel which has the same brand and model than the inputted UhfReaderModel.
     * When there is none and createIfNotExists is set, it is created (with its brand when that is missing).
     *
     * @param brandNumber  the brand number
     * @param modelNumber  the model number
     * @param createIfNotExists true to create the model when it does not exist
     * @throws ServerArchipelException
     */
    UhfReaderModel getUniqueUhfReaderModel(long brandNumber, long modelNumber, boolean createIfNotExists) throws ServerArchipelException;
}
