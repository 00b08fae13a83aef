package obvatia.dal.product;

import obvatia.bl.product.Color;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDColor extends IPersistenceDelegate<Color> {

	/**
	 * This method will return an ArrayList with all colors in ascending order by
	 * colorcode
	 * 
	 * @param selectionCriteria
	 * @return ArrayList
	 * @throws ServerArchipelException for database errors or connection problems
	 */
	public ArrayList<Color> getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException;

	/**
	 * Loads the colors for the languages given in webLanguagesDTO.
	 */
	public ArrayList<Color> getAllColorsForWeb(WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;

}
