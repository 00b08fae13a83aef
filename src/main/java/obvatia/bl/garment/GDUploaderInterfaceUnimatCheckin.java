package obvatia.bl.garment;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The upload of the Unimat check-in garment dispenser interface (type 4): the lines of the ABS standard
 * interface, in the files unimatcheckinupload(customer number, time stamp).csv.
 */
@Service
@Scope("prototype")
public class GDUploaderInterfaceUnimatCheckin extends GDUploaderInterfaceABSStandard {

	/**
	 * Runs after the parent's post-construct, so the type assigned here is the one left in place
	 * once construction ends.
	 */
	@Override
	@PostConstruct
	void postConstruct() {
		super.postConstruct();
		// Assigned after super.postConstruct(), so type 4 stays the type of this upload. Plain
		// Unimat is type 3.
		type = 4;
	}

	@Override
	protected String getFilePrefix() {
		return "unimatcheckinupload";
	}
}
