/*
 * Serves GET /uhfTagFilters. It loads the UHF tag filter collection with no selection criteria,
 * can keep only container tags, and maps the remaining filters to resources with
 * LoadActions.NO_ACTION.
 */
package obvatia.rest.controllers;

import obvatia.bl.uhf.UHFTagFilter;
import obvatia.dal.AbsTransactional;
import obvatia.dal.uhf.IPDUHFTagFilter;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.UHFTagFilterResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.UHFTagFilterMapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  UHFTagFilter} related requests	
 * 
 */
@RestController
@RequestMapping(value = "/uhfTagFilters")
@AbsTransactional
public class UHFTagFilterController implements GenericController {

	private IPDUHFTagFilter pdUHFTagFilter;
	private UHFTagFilterMapper uhfTagFilterMapper;
	
	// --------------------------------Read operations-------------------------------------
	@GetMapping
	public List<UHFTagFilterResource> getUHFTagFilters(@RequestParam(defaultValue = "false") boolean forContainers) throws ServerArchipelException {
		// The full collection is fetched first, and the container filtering below is done in
		// memory, not in the query.
		List<UHFTagFilter> uhfTagFilters = pdUHFTagFilter.getCollection(null);
		// With forContainers=false the predicate is true for each filter, so all of them are
		// returned; with forContainers=true only filters whose isContainerTag() is true pass. For
		// example, with filters A (container) and B (not), false gives [A, B] and true gives [A].
		return uhfTagFilterMapper.getResourcesFromPersistentObjects(
										uhfTagFilters.stream()
													 .filter(uhfTagFilter -> (forContainers && uhfTagFilter.isContainerTag()) || !forContainers)
													 .collect(Collectors.toList()), LoadActions.NO_ACTION);
	}

}
