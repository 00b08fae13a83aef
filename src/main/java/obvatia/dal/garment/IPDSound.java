package obvatia.dal.garment;

import obvatia.bl.garment.Sound;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for Sound.
 */
public interface IPDSound extends IPersistenceDelegate<Sound> {
	
	/**
	 * Takes the code of the dialog whose flag sounds are returned.
	 */
	public ArrayList getAllFlagSoundsForDialog(String dialogName)  throws ServerArchipelException;

}
