package obvatia.bl.delivery;
public class LALogFile { }
