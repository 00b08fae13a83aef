/*
 * Holds one SQL script's file name, optional path, and the script number and version parsed from
 * the name once at construction; both constructors throw ServerArchipelException when the name
 * cannot be parsed.
 */
package obvatia.dal.session;

import obvatia.exceptions.ServerArchipelException;

import java.nio.file.Path;

public class DTOSqlScript
{
	private Path scriptFilePath;
	private String scriptFileName;
	private int scriptNumber;
	private String scriptVersion;

	public DTOSqlScript(Path scriptFilePath) throws ServerArchipelException
	{
		this.scriptFilePath = scriptFilePath;
		this.scriptFileName = scriptFilePath.getFileName().toString();
		this.scriptNumber = DBToolUtils.getScriptNumberFromScriptFileName(scriptFileName);
		this.scriptVersion = DBToolUtils.getScriptVersionFromScriptFileName(scriptFileName);
	}

	public DTOSqlScript(String scriptFileName) throws ServerArchipelException
	{
		// Built from a bare name, so getScriptFilePath returns null.
		this.scriptFilePath = null;
		this.scriptFileName = scriptFileName;
		this.scriptNumber = DBToolUtils.getScriptNumberFromScriptFileName(this.scriptFileName);
		this.scriptVersion = DBToolUtils.getScriptVersionFromScriptFileName(this.scriptFileName);
	}

	public Path getScriptFilePath()
	{
		return scriptFilePath;
	}

	public String getScriptFileName()
	{
		return scriptFileName;
	}

	public int getScriptNumber()
	{
		return scriptNumber;
	}

	public String getScriptVersion()
	{
		return scriptVersion;
	}

	/**
	 * Everything up to and including the last '_'; a name without '_' gives an empty string.
	 */
	public String getScriptPrefix()
	{
		return this.scriptFileName.substring(0, scriptFileName.lastIndexOf('_') + 1);
	}
}
