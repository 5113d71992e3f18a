package solsavo.viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

public class IndexItem {

	/** Index expression as given, possibly with a backquoted prefix. */
	private final String rawExpression;
	
	/** Index expression, stripped of any leading backquoted strings. */
	private String expression;
	
	/** Index value evaluated from expression. */
	private final long index;
	
	/** True when the index was taken from previous results rather than evaluated. */
	private final boolean previous;
	
	public IndexItem(String rawExpression, String stripped, long index,boolean previous) {
		this.rawExpression = rawExpression;
		this.expression = stripped;
		this.index = index;
		this.previous = previous;
		if (this.expression.startsWith("`")) {
			int next = this.expression.indexOf('`',1);
			if (next >= 0) {
				this.expression = this.expression.substring(next+1).trim();
			}
		}
	}
	
	/**
	 * Returns a list of lists, the 2nd level of which are the indices.
	 * Rows may be null if they have no indices.
	 */
	public static List<List<IndexItem>> collate(Iterable<? extends IndexItem> indices, int start, int rowsPerPage) {
		List<List<IndexItem>> list = new ArrayList<List<IndexItem>>(rowsPerPage);
		for (int i = 0; i < rowsPerPage; i++) {
			list.add(null);
		}
		for (IndexItem indexItem : indices) {
			int index = (int)indexItem.getIndex();
			if (index >= start && index < start+rowsPerPage) {
				int rowIndex = index-start;
				List<IndexItem> rowList = list.get(rowIndex);
				if (rowList == null) {
					rowList = new ArrayList<IndexItem>();
					list.set(rowIndex, rowList);
				}
				rowList.add(indexItem);
			}
		}
		return list;
	}
	
	/**
	 * Turns a string containing a "#" separated list of index expressions
	 * into a list of IndexItem(s). Index expressions with "`" prefixes will have
	 * the prefix stripped off leaving the stripped expression.
	 * @return the list, or null if indicesStr is null.
	 */
	public static List<IndexItem> evalIndexExpressions(String indicesStr, Iterable<? extends IndexItem> previousIndices, DebugContext context) {
		if (indicesStr == null) return null;
		String[] indexArray = indicesStr.split("#");
		List<IndexItem> indices = new ArrayList<IndexItem>();

		// Remove duplicates
		Collection<String> uncommon = new HashSet<String>();
		for (String s : indexArray) {
			s = s.trim();
			if (!uncommon.contains(s)) {
				uncommon.add(s);
			} else {
				continue;
			}
			
			boolean needToEval = context.getContextScope().isUtility();
			if (!needToEval) {
				try{
				long i = context.evaluate(s, null, null, null, null, true, 10000).value().toLong(context);
				indices.add(new IndexItem(s, s, i, false));}
				catch(ViewerException ex){
					//Let's use previous results on error
					needToEval = true;
				}
			}
			
			if (needToEval && previousIndices != null) {
				for (IndexItem item : previousIndices) {
					if (item.getRawExpression().equals(s)) {
						indices.add(new IndexItem(s, s, item.getIndex(), true));
						break;
					}
				}
			}
		}
		return indices;
	}
	
	public String getExpression() {
		return expression;
	}
	
	public long getIndex() {
		return index;
	}
	
	public String getRawExpression() {
		return rawExpression;
	}

	public boolean isPrevious() {
		return previous;
	}
	
	public boolean sameMarker(IndexItem other) {
		return rawExpression.equals(other.rawExpression) && expression.equals(other.expression);
	}
	
}
