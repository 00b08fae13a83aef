/*
 * Child-object persistence delegate for FormPrintConfiguration, built on IPDPOChild. It adds
 * lookups by workstation id, by code or by both. Single lookups return one FormPrintConfiguration
 * and list lookups return a DTOListFormPrintConfiguration. It also adds one operation that works
 * on an Inwatec validation DTO.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.dal.IPDPOChild;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.ServerArchipelException;

public interface IPDFormPrintConfiguration extends IPDPOChild<FormPrintConfiguration>
{
	/**
	 * Needs both the workstation id and the code, and yields one configuration rather than a list.
	 */
	public FormPrintConfiguration getFormPrintConfigurationForWorkStation(long workStationId, String code) throws ServerArchipelException;
	/**
	 * List form keyed only by code; the workstation variant below is keyed only by workstation id.
	 */
	public DTOListFormPrintConfiguration getListFormPrintConfiguration(String code) throws ServerArchipelException;
	public DTOListFormPrintConfiguration getListFormPrintConfigurationForWorkStation(long workStationId) throws ServerArchipelException;
	/**
	 * Returns nothing, so its output can reach the caller only by changing the passed
	 * validationInfo or stored data.
	 */
	public void loadInwatecPrintSetupInfo(DTOInwatecValidationInfo validationInfo) throws ServerArchipelException;
}
