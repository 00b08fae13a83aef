package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOAssemblePackContents;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * persistence delegate for UniqueORPackContents.
 */
public interface IPDUniqueORPackContents extends IPersistenceDelegate<UniqueORPackContents> {
    
    /**
     * Assemble orpack contents.
     *
     * @param uPC the unique or pack contents
     * @param uISI the unique item scan info
     * @throws ServerArchipelException the server archipel exception
     */
    public void assembleORPackContents(UniqueORPackContents uPC, UniqueItemScanInfo uISI) throws ServerArchipelException;
    
    /**
     * Lot number defined.
     *
     * @param uniqueItemID the unique item id
     * @param uniqueORPackID the unique or pack id
     * @param itemId the item id
     * @param lotNo the lot number
     * @return the int
     * @throws ServerArchipelException the server archipel exception
     */
    public int lotNumberDefined(long uniqueItemID, long uniqueORPackID, long itemId, String lotNo) throws ServerArchipelException;
    
    /**
     * Same check as lotNumberDefined but without the pack id, so it is not limited to one pack.
     */
    public int lotNumberDefinedForPackContent(long uniqueItemID, long itemId, String lotNo) throws ServerArchipelException;
    
    /**
     * Stop assemble orpack contents.
     *
     * @param uniqueORPackID the unique or pack id
     * @throws ServerArchipelException the server archipel exception
     */
    public void stopAssembleORPackContents(long uniqueORPackID) throws ServerArchipelException;
    
    /**
     * The pack content revision is a short, while the unique item revision is a long.
     */
    public int countUniqueORPackUniqueContentsCreatedForUniqueItemInPack(short packContentRev, long uniqueItemRevID) throws ServerArchipelException; 
    
    /**
     * Filters by pack revision, item revision and a java.sql.Date receive date.
     */
    public ArrayList<DTOAssemblePackContents> getAllPackConetntsForAssemblePack(long uniqueORPackRev, long itemRev, Date packReceiveDate) throws ServerArchipelException;

	/**
	 * Returns a long for the added contents, unlike the void assembleORPackContents.
	 */
	public long addUniqueORPackContents(PersistentObject uniqueORPackContents) throws ServerArchipelException; 


}
