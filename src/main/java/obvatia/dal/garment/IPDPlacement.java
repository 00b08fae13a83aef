package obvatia.dal.garment;

import obvatia.bl.garment.Placement;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for Placement</i>
 * Persistence delegate for class Placement
 */
public interface IPDPlacement extends IPersistenceDelegate<Placement> {
    /**
     * labelPlacement switches the lookup between label placements and emblem placements.
     */
    ArrayList getAvailableEmblemPlacement(long ID_Branding, long ID_LogoType, boolean labelPlacement) throws ServerArchipelException;
}
