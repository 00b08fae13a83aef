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
     * In case of several models with the same name are found, return one which has createIfNotExists = inputted createIfNotExists value :
     *
     * @param idBrand  the inputted UhfReaderModel's id brand
     * @param idModel  the inputted UhfReaderModel's id model
     * @param createIfNotExists the inputted UhfReaderModel's createIfNotExists value
     * @throws ServerArchipelException
     */
    UhfReaderModel getUniqueUhfReaderModel(long idBrand, long idModel, boolean createIfNotExists) throws ServerArchipelException;
}
