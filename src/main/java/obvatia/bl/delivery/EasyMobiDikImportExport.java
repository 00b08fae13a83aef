package obvatia.bl.delivery;
public class EasyMobiDikImportExport { }
