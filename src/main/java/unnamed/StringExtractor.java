/*
 * Returns the branch's text with an inclusive end index, so start 2 and end 4 yield three
 * characters.
 */
package unnamed;

class StringExtractor implements Options {

	@Override
	public String extract(char[] chars, Branch branch) {
		return new String(
				chars,
				branch.getStart(),
				(branch.getEnd() - branch.getStart()) + 1);
	}

}
