package obvatia.bl.garment;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The upload of the Unimat garment dispenser interface (type 3): the lines of the ABS standard
 * interface, in the files unimatupload(customer number, time stamp).csv.
 */
@Service
@Scope("prototype")
public class GDUploaderInterfaceUnimat extends GDUploaderInterfaceABSStandard {

	/**
	 * Runs after the parent's post-construct, so the type assigned here is the one left in place
	 * once construction ends.
	 */
	@Override
	@PostConstruct
	void postConstruct() {
		super.postConstruct();
		// Assigned after super.postConstruct(), so type 3 stays the type of this upload whatever
		// the parent set.
		type = 3;
	}

	@Override
	protected String getFilePrefix() {
		return "unimatupload";
	}
}
