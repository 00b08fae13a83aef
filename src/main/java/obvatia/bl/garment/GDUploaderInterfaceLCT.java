package obvatia.bl.garment;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The upload of the LCT garment dispenser interface (type 1): the lines of the ABS standard
 * interface, in the files lctupload(customer number, time stamp).csv.
 */
@Service
@Scope("prototype")
public class GDUploaderInterfaceLCT extends GDUploaderInterfaceABSStandard {

	/**
	 * Runs after the parent's post-construct, so the type assigned here is the one left in place
	 * once construction ends.
	 */
	@Override
	@PostConstruct
	void postConstruct() {
		super.postConstruct();
		// Assigned after super.postConstruct(), so type 1 stays the type of this upload whatever
		// the parent set.
		type = 1;
	}

	@Override
	protected String getFilePrefix() {
		return "lctupload";
	}
}
