package obvatia.bl.applicationaccess;

import java.util.List;

/**
 * A business object that carries flex fields (values of the characteristics of a dialog), which
 * a dialog flex field helper loads and stores with it.
 */
public interface IFlexFieldsAwarePO {

	List<DialogFlexFields> getFlexFields();

	/**
	 * The list given becomes the flex fields of the object.
	 */
	void setFlexFields(List<DialogFlexFields> flexFields);
}
