package obvatia.bl.applicationaccess;

/**
 * A system setting read back from a debug export of the settings of a plant rather than from the
 * database: its value and flag are set one by one as the file gives them.
 */
public class SystemSettingMinForImport extends SystemSettingMin {

	private static final long serialVersionUID = 1L;

	public SystemSettingMinForImport() {
		super();
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
	}

	public void setUseAsDefault(boolean useAsDefault) {
		setUsedAsDefault(useAsDefault);
	}
}
