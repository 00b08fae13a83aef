package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

/**
 * A filter of the UHF tags read (UHFTAGFILTER): tags starting with scanPrefixFilter are taken, their
 * prefix replacePrefix is replaced by replaceWith, their signal strength is corrected by the RSSI
 * offset; containerTag marks the tags of containers.
 */
public class UHFTagFilter extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String scanPrefixFilter;
	private String replacePrefix;
	private String replaceWith;
	/**
	 * The getter and setter keep the capitals: getRSSIOffset and setRSSIOffset.
	 */
	private int RSSIOffset;
	private boolean containerTag;

	public UHFTagFilter() {
		this(-1L);
	}

	public UHFTagFilter(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		scanPrefixFilter = null;
		replacePrefix = null;
		// replaceWith starts as the empty string, unlike the two prefixes, which start as null.
		replaceWith = "";
		RSSIOffset = 0;
		// A new filter does not mark container tags.
		containerTag = false;
	}

	public String getScanPrefixFilter() {
		return scanPrefixFilter;
	}

	public void setScanPrefixFilter(String scanPrefixFilter) {
		this.scanPrefixFilter = scanPrefixFilter;
	}

	public String getReplacePrefix() {
		return replacePrefix;
	}

	public void setReplacePrefix(String replacePrefix) {
		this.replacePrefix = replacePrefix;
	}

	public String getReplaceWith() {
		return replaceWith;
	}

	public void setReplaceWith(String replaceWith) {
		this.replaceWith = replaceWith;
	}

	public int getRSSIOffset() {
		return RSSIOffset;
	}

	public void setRSSIOffset(int RSSIOffset) {
		this.RSSIOffset = RSSIOffset;
	}

	public boolean isContainerTag() {
		return containerTag;
	}

	public void setContainerTag(boolean containerTag) {
		this.containerTag = containerTag;
	}
}
