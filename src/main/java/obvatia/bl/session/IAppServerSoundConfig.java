package obvatia.bl.session;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.SoundConfiguration;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Set;

/**
 * The configuration of the application server that the start sets up: its registration, the
 * database logging settings, the languages and dialogs of the licence, the REST port and the
 * sound configurations of the scanning stations.
 */
public interface IAppServerSoundConfig {

	/**
	 * Unlike the other setup steps, this declares no checked exception.
	 */
	void updateDBLoggingSettings();

	/**
	 * The hardware key is passed through as given. A failed registration surfaces as
	 * ServerArchipelException.
	 */
	void registerApplicationServer(String hardwareKey) throws ServerArchipelException;

	void synchronizeLicenseLanguages(List<Language> licenseLanguages) throws ServerArchipelException;

	void synchronizeDialogsDescriptions(Set<Dialogs> dialogs) throws ServerArchipelException;

	void synchronizeWebMenuDialogsDescriptions() throws ServerArchipelException;

	SoundConfiguration getSoundConfiguration(long id) throws ServerArchipelException;

	void setServerRestPort(int serverRestPort);
}
