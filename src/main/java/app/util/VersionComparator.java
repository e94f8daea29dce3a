package app.util;

import java.util.Comparator;

public class VersionComparator implements Comparator
{
	
	@Override
	public int compare(Object arg1, Object arg2) 
	{
		String name1 = (String)arg1;
		String name2 = (String)arg2;
		VersionTokenizer vt1= new VersionTokenizer(name1);
		VersionTokenizer vt2 = new VersionTokenizer(name2);
		int result = 0; 
		while(vt1.next())
		{
			if(!vt2.next())
			{
				// vt2 is exhausted. If vt1 has a non-zero token left, vt1 is greater. 
				do
				{
					int v1 = vt1.getNumericValue();
					String s1 = vt1.getSuffix();
					if(v1!=0||s1.length()!=0)
					{
						result = 1;
						break;
					}
				}
				while(vt1.next());
				break;
			}
			int value1 = vt1.getNumericValue();
			String suffix1 = vt1.getSuffix();
			int value2 = vt2.getNumericValue();
			String suffix2 = vt2.getSuffix();
			//Difference in numeric values. 
			if(value1<value2)
			{
				result = -1;
				break;
			}
			else if(value1>value2)
			{
				result = 1;
				break;
			}
			boolean empty1 = suffix1.length()==0;
			boolean empty2 = suffix2.length()==0;
			// Go to next token of string since numeric values are equal. 
			if(empty1&&empty2)
			{
				continue;//both empty 
			}
			// If first is empty (just numeric) the VT1 is larger. 
			if(empty1)
			{
				result=1;
				break;
			}
			// If VT2 is empty, then VT1 is smaller. 
			if(empty2)
			{
				result =-1; 
				break;
			}
			// Here both are non-empty. Hence compare. 
			int lexicographic = suffix1.compareTo(suffix2);
			if(lexicographic!=0)
			{
				result = lexicographic;
				break;
			}
		}
		// VT2 has more tokens. And they are non zero. VT1 is smaller. 
		if(result == 0&&vt2.next())
		{
			do
			{
				int v1 = vt2.getNumericValue();
				String s1 = vt2.getSuffix();
				if(v1!=0||s1.length()!=0)
				{
					result = -1;
					break;
				}
			}
			while(vt2.next());
		}
		return result;
		
	}

}
