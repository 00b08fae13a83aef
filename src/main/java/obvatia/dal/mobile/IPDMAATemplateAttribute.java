/*
 * Persistence contract for MAATemplateAttribute. It adds a query for one template's current
 * attributes, by template id, and an unfiltered query for all RA mobile-app access attributes.
 */
package obvatia.dal.mobile;

import obvatia.bl.mobile.MAATemplateAttribute;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMAATemplateAttribute extends IPersistenceDelegate<MAATemplateAttribute> {
	public List<MAATemplateAttribute> getCurrentTemplateAttributesList(long templateId) throws ServerArchipelException;
	public List<MAATemplateAttribute> getAllRAMobileAppAccessAttributes() throws ServerArchipelException;
}
