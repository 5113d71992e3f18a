/*
 * Orders JDI fields by one of four sort keys, and maps each key's display label to a shared
 * comparator instance. The chosen key is compared first, the field name is the next key for every
 * order, and Field.compareTo breaks the remaining ties. The labels are built by generateLabels at
 * class load, and that must run before the static block that fills byLabel, since static
 * initializers run in textual order.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FieldSortOrder implements Comparator<Field>
{
	public static final int SORT_BY_DECLARING_TYPE = 0;
	
	public static final int SORT_BY_DECLARING_TYPE_NAME = 1;
	
	public static final int SORT_BY_NAME = 2;
	
	public static final int SORT_BY_TYPE_NAME = 3;
	
	private static final int SORT_KEY_COUNT = 4;
	
	private static final String[] labels = generateLabels();
	/**
	 * Filled once by the static block with one comparator per sort key, keyed by that key's label.
	 */
	private static final Map<String, FieldSortOrder> byLabel = new HashMap<>();
	
	static
	{
		try
		{
			for(int i = 0; i < SORT_KEY_COUNT; i++)
				byLabel.put(labels[i], new FieldSortOrder(i));
		}
		catch(RuntimeException ex)
		{
			throw ex;
		}
	}
	
	public static String labelOf(int sortKey) { return labels[sortKey]; }
	
	/**
	 * Returns null for a label that matches no key, as HashMap.get does.
	 */
	public static FieldSortOrder fromLabel(String sortLabel) { return byLabel.get(sortLabel); }
	
	/**
	 * Equals SORT_KEY_COUNT, since the table has one slot per key.
	 */
	public static int count() { return labels.length; }
	
	private final int sortKey;
	
	public FieldSortOrder(int sortKey) { this.sortKey = sortKey; }
	
	@Override
	public int compare(Field field1, Field field2)
	{
		// A runtime failure while comparing is logged and treated as equality rather than passed
		// on to the sort.
		try
			{ return compareFields(field1, field2); }
		catch(RuntimeException ex)
			{ ErrorUtils.logQuietly(ex); return 0; }
	}
	
	private int compareFields(Field field1, Field field2)
	{
		int compVal;
		
		// Only the branch for the selected key runs; SORT_BY_NAME matches none of them and goes
		// straight to the name comparison.
		if(sortKey == SORT_BY_DECLARING_TYPE)
		{
			compVal = ErrorUtils.inheritanceDistance((Type) field1.declaringType(), (Type) field2.declaringType());
			try
			{
				if(compVal != 0) return compVal;
			}
			catch(RuntimeException ex)
			{
				throw ex;
			}
		}
		else if(sortKey == SORT_BY_DECLARING_TYPE_NAME)
		{
			compVal = FileNames.compareIgnoreCaseThenCase(field1.declaringType().name(), field2.declaringType().name());
			try
			{
				if(compVal != 0) return compVal;
			}
			catch(RuntimeException ex)
			{
				throw ex;
			}
		}
		else if(sortKey == SORT_BY_TYPE_NAME)
		{
			// For example, under SORT_BY_TYPE_NAME two int fields give 0 here, so their names
			// decide the order.
			compVal = FileNames.compareIgnoreCaseThenCase(field1.typeName(), field2.typeName());
			try
			{
				if(compVal != 0) return compVal;
			}
			catch(RuntimeException ex)
			{
				throw ex;
			}
		}
		
		// All other sorting orders sort by field name as a secondary key.
		compVal = FileNames.compareIgnoreCaseThenCase(field1.name(), field2.name());
		try
		{
			if(compVal != 0) return compVal;
		}
		catch(RuntimeException ex)
		{
			throw ex;
		}
		
		// Final tie-breaker so that distinct fields are never considered equal.
		return field1.compareTo(field2);
	}
	
	// Decodes the packed label table
	private static String[] generateLabels()
	{
		String[] results = new String[SORT_KEY_COUNT];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int index = -1;
		
		outer:
		while(true)
		{
			char key = 15;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			boolean secondTable = false;
			
			while(true)
			{
				results[count++] = xlate(key, chunk);
				index += chunkLength;
				
				if(index < packedLength)
				{
					chunkLength = packed.charAt(index);
					if(!secondTable) { continue outer; }
				}
				else if(secondTable)
				{
					break outer;
				}
				else
				{
					packed = "";
					packedLength = "".length();
					chunkLength = '\r';
					index = -1;
				}
				
				key = 110;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				secondTable = true;
			}
		}
		
		// Translate the generated strings to the designated indices
		String[] standin = new String[SORT_KEY_COUNT];
		// generateLabels produces the labels in a different order than the key constants, so each
		// label is placed at its key's index, keeping labelOf(i) paired with new FieldSortOrder(i)
		// in the static block.
		standin[SORT_BY_DECLARING_TYPE] = results[2];
		standin[SORT_BY_DECLARING_TYPE_NAME] = results[3];
		standin[SORT_BY_NAME] = results[0];
		standin[SORT_BY_TYPE_NAME] = results[1];
		
		return standin;
	}
	
	private static String xlate(char ch, String t)
	{
		char[] cc;
		if((cc = t.toCharArray()).length < 2) { cc[0] ^= '+'; }
		
		final int len = t.length();
		
		for(int m = 0; m < len; ++m)
		{
			int k;
			
			switch(m % 7)
			{
				case 0: k = 0x6a; break;
				case 1: k = 0x12; break;
				case 2: k = 0x7a; break;
				case 3: k = 0x7e; break;
				case 4: k = 0x12; break;
				case 5: k = 0x45; break;
				default: k = 0x2b; break;
			}
			
			cc[m] = (char) (k ^ ((char) (ch ^ cc[m])));
		}
		return (new String(cc)).intern();
	}
}
