package obvatia.bl.garment;

import obvatia.bl.Main;

/**
 * Class to manage the different interfaces used.
 */
public class GarmentDispenserUploaderFactory {

	private static GarmentDispenserUploaderFactory instance;
	
	private GarmentDispenserUploaderFactory() {
	}

	public static GarmentDispenserUploaderFactory getInstance() {

		if (instance == null) {
			instance = new GarmentDispenserUploaderFactory();
		}

		return instance;
	}
	
	/**
	 *  Returns the uploader for the given interface type.
	 * @param interfaceType the garment dispenser interface type
	 * @return the uploader, the ABS standard uploader for unknown types
	 */
	public GDUploader getGDInterface(int interfaceType) {
		GDUploader rval = null;
		
		// get the right Interface depending on the type
		switch (interfaceType) {

			case 1:
				
			  rval = Main.getBean(GDUploaderInterfaceLCT.class);
			  break;
			
			
			case 2:


         rval = Main.getBean(GDUploaderInterfaceKannegiesser.class);
         break;


			case 3:
			  

			  rval = Main.getBean(GDUploaderInterfaceUnimat.class);
			  break;
			
			
			// Type 4 has its own check-in uploader.
			case 4:

			  rval = Main.getBean(GDUploaderInterfaceUnimatCheckin.class);
				break;


      case 6:

        rval = Main.getBean(GDUploaderInterfaceWCN.class);
        break;

			// Unknown types, 5 among them, get the standard uploader.
			default:
				
				rval = Main.getBean(GDUploaderInterfaceABSStandard.class);
				break;
		}
		
		return rval;
	}

}
