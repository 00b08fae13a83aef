/*
 * Copies a UHF tag filter into a form for the concentrator; the fields have no setters, so the
 * static factory is the only writer of the five fields and takes each from the filter unchanged.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.bl.uhf.UHFTagFilter;

import java.io.Serializable;

/**
 * A UHF tag filter (prefix to accept and to replace, RSSI offset, container tag) as a concentrator
 * applies it.
 */
public class TagFilterDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scanPrefixFilter;

	private String replacePrefix;

	private String replaceWith;

	/**
	 * Taken from the filter's getRSSIOffset as an int, without conversion.
	 */
	private int rssiOffset;

	private boolean containerTag;

	public String getScanPrefixFilter() {
		return scanPrefixFilter;
	}

	public String getReplacePrefix() {
		return replacePrefix;
	}

	public String getReplaceWith() {
		return replaceWith;
	}

	public int getRssiOffset() {
		return rssiOffset;
	}

	public boolean isContainerTag() {
		return containerTag;
	}

	/**
	 * The strings are copied by reference, so a null prefix or replacement on the filter stays
	 * null here.
	 */
	public static TagFilterDTO convertTagFilterToTagFilterEntity(UHFTagFilter tagFilter) {
		TagFilterDTO dto = new TagFilterDTO();
		dto.scanPrefixFilter = tagFilter.getScanPrefixFilter();
		dto.replacePrefix = tagFilter.getReplacePrefix();
		dto.replaceWith = tagFilter.getReplaceWith();
		dto.rssiOffset = tagFilter.getRSSIOffset();
		dto.containerTag = tagFilter.isContainerTag();
		return dto;
	}
}
