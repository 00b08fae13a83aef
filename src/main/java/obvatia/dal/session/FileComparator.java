/*
 * Orders script files by name: when both names convert to positive numbers they compare
 * numerically, otherwise as strings, with each converted name replaced by "Script_" plus its
 * number. Names that fail to convert or return -1 keep their own text.
 */
package obvatia.dal.session;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class FileComparator implements Comparator<File>, Serializable
{

	@Override
	public int compare(File o1, File o2)
	{
		try
		{
			String script1 = o1.getName();
			String script2 = o2.getName();
			
			long scriptNo1 = 0;
			long scriptNo2 = 0;
			try
			{
				scriptNo1 = DBToolUtils.convertScriptNameToNumber(script1);
				if (scriptNo1 > 0)
				{
					script1 = "Script_" + scriptNo1;
				}
			} catch (Exception e)
			{}
			try
			{
				scriptNo2 = DBToolUtils.convertScriptNameToNumber(script2);
				if (scriptNo2 > 0)
				{
					script2 = "Script_" + scriptNo2;
				}
			} catch (Exception e)
			{}
			if (scriptNo1 > 0 && scriptNo2 > 0)
			{
				return Long.compare(scriptNo1, scriptNo2);
			}
			return script1.compareTo(script2);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
}
