package obvatia.dal.garment;

import obvatia.bl.garment.PlantFlagOptions;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PlantFlagOptions</i>
 * Persistence delegate for class PlantFlagOptions
 */
public interface IPDPlantFlagOptions extends IPersistenceDelegate<PlantFlagOptions> {
    /**
     * Fills the options for one plant and flag number; ID_User is a short.
     */
    void fillTable(long ID_Plant,long FlagNr, short ID_User)throws ServerArchipelException;
    /**
     * Removes all options for the plant and flag, the counterpart of fillTable.
     */
    void removeAllPlantFlagOptions(long ID_Plant, long flagNr)throws ServerArchipelException;
    /**
     * idLanguage picks the language of the returned flag texts.
     */
    ArrayList getAllFlagsForPlantFlagOptions(long flagNumber, short idLanguage)throws ServerArchipelException;
    ArrayList<PlantFlagOptions> getPlantFlagOptionsForFlag(long ID_Plant)throws ServerArchipelException;
}
