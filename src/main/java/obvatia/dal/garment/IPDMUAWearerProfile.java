/*
 * Declares persistence operations for wearer profiles, keyed by a long wearer ID: loading a
 * profile, checking a PIN, reading all reset tokens and reading a welcome status returned as an
 * int.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.MUAWearerProfile;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Set;

/**
 * Persistence delegate for class MUAWearerProfile
 */
public interface IPDMUAWearerProfile extends IPersistenceDelegate<MUAWearerProfile> {
    MUAWearerProfile loadWearerProfile(long wearerID) throws ServerArchipelException;
    boolean isPinValid(long wearerID, String pin) throws ServerArchipelException;
    Set<String> getAllResetTokens() throws ServerArchipelException ;
    public int getMUAProfileWelcomeStatus(long wearerID) throws ServerArchipelException ;
}
