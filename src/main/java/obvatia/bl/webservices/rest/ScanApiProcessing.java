/*
 * Prototype-scoped method object that passes a SQL date straight to the unique-item-loss data
 * access and returns its lost-and-found DTO list. It adds no logic of its own.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.MethodObject;
import obvatia.dal.scan.IPDUniqueItemLoss;
import obvatia.dto.rest.LostAndFoundDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class ScanApiProcessing implements MethodObject{
	
    //------------------------------------ Attributes ---------------------------------------------------//
		
	private IPDUniqueItemLoss pdUniqueItemLoss;
	
    //------------------------------------ Methods ---------------------------------------------------//
	
	public List<LostAndFoundDTO> getLostAndFoundInfo(Date date) throws ServerArchipelException
	{		
		// Exceptions from the data access propagate to the caller.
		return pdUniqueItemLoss.getLostAndFoundInfo(date);
	}
}
