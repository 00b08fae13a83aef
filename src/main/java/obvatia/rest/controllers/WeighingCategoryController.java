/*
 * Serves weighing categories under /weighingCategories. One endpoint returns a list filtered by
 * customer, clean/soil flags and two business units; the other returns the default category for
 * one packing note. Both map persistent objects to resources through WeighingCategoryMapper.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.product.IPDWeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.WeighingCategoryResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.WeighingCategoryMapper;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  WeighingCategory} related requests
 * 
 */
@RestController
@RequestMapping(value = "/weighingCategories")
@AbsTransactional
public class WeighingCategoryController implements GenericController {

	private IPDWeighingCategory pdWeighingCategory;
	private WeighingCategoryMapper weighingCategoryMapper;
	
	/**
	 * All five parameters go unchanged to getWeighingCategoriesForCustomer. selectClean and
	 * selectSoil default to false, but customerID and both business unit IDs have no default, so
	 * Spring rejects a request missing any of them before this method runs.
	 */
	@GetMapping
	public List<WeighingCategoryResource> getWeighingCategories(
			@RequestParam long customerID,
			@RequestParam(defaultValue = "false") boolean selectClean, 
			@RequestParam(defaultValue = "false") boolean selectSoil,
			@RequestParam long invoiceBusinessUnitID,
			@RequestParam long processBusinessUnitID) throws ServerArchipelException {
	
		return  weighingCategoryMapper.getResourcesFromPersistentObjects(
											pdWeighingCategory.getWeighingCategoriesForCustomer(
																		customerID, 
																		selectClean, 
																		selectSoil, 
																		invoiceBusinessUnitID, 
																		processBusinessUnitID)
											, LoadActions.NO_ACTION);
	}
	
	/**
	 * The path segment carries a literal "packingNoteID:" prefix, so GET
	 * /weighingCategories/packingNoteID:42 binds packingNoteID=42. The single result is converted
	 * with getResourceFromPO rather than the list mapper.
	 */
	@GetMapping("/packingNoteID:{packingNoteID}")
	public WeighingCategoryResource getDefaultWeighingCategoryForPackingNote(@PathVariable long packingNoteID) throws ServerArchipelException {
		return weighingCategoryMapper.getResourceFromPO(pdWeighingCategory.getDefaultWeighingCategoryForPackingNote(packingNoteID));
	}
	
}
