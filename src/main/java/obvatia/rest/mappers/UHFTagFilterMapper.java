/*
 * Maps a UHF tag filter between the business object and its REST resource. It covers the scan
 * prefix filter, the prefix to replace and its replacement, an RSSI offset, whether the tag is a
 * container tag, and the audit fields. Each value is copied unchanged in both directions, so the
 * two methods must stay in step.
 */
package obvatia.rest.mappers;

import obvatia.bl.uhf.UHFTagFilter;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.UHFTagFilterResource;

import org.springframework.stereotype.Service;

@Service
public class UHFTagFilterMapper implements GenericMapper<UHFTagFilterResource, UHFTagFilter> {

    @Override
    public void updateResourceFromPO(UHFTagFilterResource uhfTagFilterResource, UHFTagFilter uhfTagFilter) throws ServerArchipelException {
        uhfTagFilterResource.setScanPrefixFilter(uhfTagFilter.getScanPrefixFilter());
        uhfTagFilterResource.setReplacePrefix(uhfTagFilter.getReplacePrefix());
        uhfTagFilterResource.setReplaceWith(uhfTagFilter.getReplaceWith());
        // The accessor names differ in case, getRSSIOffset on the business object and
        // getRssiOffset on the resource, so a search for one spelling misses the other.
        uhfTagFilterResource.setRssiOffset(uhfTagFilter.getRSSIOffset());
        uhfTagFilterResource.setContainerTag(uhfTagFilter.isContainerTag());
        uhfTagFilterResource.setSystemUserID(uhfTagFilter.getSystemUserID());
        uhfTagFilterResource.setTimestamp(uhfTagFilter.getTimestamp());
    }

    @Override
    public void updatePOFromResource(UHFTagFilter uhfTagFilter, UHFTagFilterResource uhfTagFilterResource) throws ServerArchipelException {
        uhfTagFilter.setScanPrefixFilter(uhfTagFilterResource.getScanPrefixFilter());
        uhfTagFilter.setReplacePrefix(uhfTagFilterResource.getReplacePrefix());
        uhfTagFilter.setReplaceWith(uhfTagFilterResource.getReplaceWith());
        uhfTagFilter.setRSSIOffset(uhfTagFilterResource.getRssiOffset());
        uhfTagFilter.setContainerTag(uhfTagFilterResource.isContainerTag());
        uhfTagFilter.setSystemUserID(uhfTagFilterResource.getSystemUserID());
        uhfTagFilter.setTimestamp(uhfTagFilterResource.getTimestamp());
    }
}
