/*
 * Carries the settings of one UHF tag filter as a bean with a plain getter and setter for each
 * field and no checks. The fields are a scan prefix, a prefix to replace and its replacement, an
 * RSSI offset and a container-tag flag. It extends PersistentResource with UHFTagFilter as the
 * type argument.
 */
package obvatia.rest.entities;

import obvatia.bl.uhf.UHFTagFilter;

public class UHFTagFilterResource extends PersistentResource<UHFTagFilter> {

    private String scanPrefixFilter;
    private String replacePrefix;
    private String replaceWith;
    private int rssiOffset;
    private boolean containerTag;

    /**
     * The no-argument constructor leaves the strings null, rssiOffset at 0 and containerTag false.
     */
    public UHFTagFilterResource() {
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

    public int getRssiOffset() {
        return rssiOffset;
    }

    public void setRssiOffset(int rssiOffset) {
        this.rssiOffset = rssiOffset;
    }

    public boolean isContainerTag() {
        return containerTag;
    }

    public void setContainerTag(boolean containerTag) {
        this.containerTag = containerTag;
    }
}
