/*
 * Declares the paged read of customer contact persons; PDContactPersonRest implements it, keyed on
 * contact person timestamp and ID as the cursor.
 */
package obvatia.dal.rest;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;

public interface IPDContactPersonRest extends IPersistenceDelegateBasic {
	public PaginableList<ContactPersonInfoDTO> getCustomerContactPersons(PaginationRequestParamDTO paginationInfo) throws ServerArchipelException;
}
