/*
 * Holds a unique ID configuration as a plain bean for REST, typed to UniqueIdConfiguration through
 * PersistentResource; each setter stores its value unchanged and each getter returns it, with no
 * checks between fields.
 */
package obvatia.rest.entities;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;

/**
 * Unique ID configuration as sent over REST: type, length, range, whether primary, and format.
 */
public class UniqueIdConfigurationResource extends PersistentResource<UniqueIdConfiguration> {

	private int type;
	private int length;
	/**
	 * The range bounds are plain text, unlike the int length, so nothing here parses them or
	 * checks that the minimum lies below the maximum.
	 */
	private String minimumRange;
	private String maximumRange;
	private boolean primaryID;
	private String format;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getMinimumRange() {
		return minimumRange;
	}

	public void setMinimumRange(String minimumRange) {
		this.minimumRange = minimumRange;
	}

	public String getMaximumRange() {
		return maximumRange;
	}

	public void setMaximumRange(String maximumRange) {
		this.maximumRange = maximumRange;
	}

	public boolean isPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(boolean primaryID) {
		this.primaryID = primaryID;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
