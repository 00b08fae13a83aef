/*
 * Declares persistence for SoundConfiguration via IPersistenceDelegate and one lookup that takes a
 * category description string and an event description string and returns a SoundConfiguration.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SoundConfiguration;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSoundConfiguration extends IPersistenceDelegate<SoundConfiguration> {
	
	public SoundConfiguration getSoundConfigurationForEvent(String categoryDescription, String eventDescription) throws ServerArchipelException;

}
