package obvatia.bl.garment;

import obvatia.bl.Main;

/**
 * Factory returning the importer implementation for a garment dispenser interface type.
 * Each specific interface has its own importer class; at runtime the correct one
 * for the supplied interface type is returned by this factory.
 */
public class GarmentDispenserImporterFactory {
	
	private static GarmentDispenserImporterFactory instance;
	
	private GarmentDispenserImporterFactory() {
	}


	public static GarmentDispenserImporterFactory getInstance() {

		if (instance == null) {
			instance = new GarmentDispenserImporterFactory();
		}

		return instance;
	}
	

	/**
	 * @param interfaceType the garment dispenser interface type
     * @return interface for import
	 */
	public GDImporter getGDInterface(int interfaceType) {
		GDImporter rval = null;
		
		// get the right Interface depending on the type
		switch (interfaceType) {


			case 1:
				
			  rval = Main.getBean(GDImporterInterfaceLCT.class);
				break;
		
		
			case 2:
			  rval = Main.getBean(GDImporterInterfaceKannegiesser.class);
			  break;
		
		
			case 3:
			  rval = Main.getBean(GDImporterInterfaceUnimat.class);
			  break;
		
		
			// Type 4 has its own check-in importer here, but shares the exporter with type 3.
			case 4:

			  rval = Main.getBean(GDImporterInterfaceUnimatCheckin.class);
			  break;


      case 6:

        rval = Main.getBean(GDImporterInterfaceWnC.class);
        break;
        
			// Unknown types, 5 among them, get the standard importer.
			default:

         rval = Main.getBean(GDImporterInterfaceABSStandard.class);
         break;

		}
		
		return rval;
	}

}
