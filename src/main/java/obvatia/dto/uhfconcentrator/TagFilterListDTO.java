/*
 * Wraps a list of converted tag filters. The static helper maps each UHFTagFilter through
 * TagFilterDTO's factory and keeps the list order; the constructor stores the list as given.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.bl.uhf.UHFTagFilter;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The UHF tag filters a concentrator asks for.
 */
public class TagFilterListDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TagFilterDTO> tagFilters;

	public TagFilterListDTO(List<TagFilterDTO> tagFilters) {
		this.tagFilters = tagFilters;
	}

	public List<TagFilterDTO> getTagFilters() {
		return tagFilters;
	}

	/**
	 * An empty input gives an empty list; a null input list throws, since stream() is called on
	 * it.
	 */
	public static List<TagFilterDTO> convertTagFilterListToTagFilterDTOList(List<UHFTagFilter> tagFilters) {
		return tagFilters.stream().map(TagFilterDTO::convertTagFilterToTagFilterEntity).collect(Collectors.toList());
	}
}
