/*
 * Scan REST manager: it converts the incoming long date to a SQL date with ABSDateUtils, hands the
 * lost-and-found query to a ScanApiProcessing bean and returns that list unchanged.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.Main;
import obvatia.dal.AbsTransactional;
import obvatia.dto.rest.LostAndFoundDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ScanApiMgr extends RestApiMgr implements IScanApiMgr {
	
    //------------------------------------ Methods ---------------------------------------------------//
		
	@Override
	public List<LostAndFoundDTO> getLostAndFoundInfo(long date) throws ServerArchipelException
	{
		Date sqlDate = ABSDateUtils.fromLongToDate(date);
		// ScanApiProcessing is prototype scoped, so each call gets a fresh bean.
		return Main.getBean(ScanApiProcessing.class).getLostAndFoundInfo(sqlDate);
	}
}
