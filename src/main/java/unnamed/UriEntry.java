/*
 * Mutable record pairing a row and column position with a URI.
 */
package unnamed;

import java.net.URI;

class UriEntry
{
	public int row;
	public int column;
	public URI uri;

	UriEntry(int row, int column, URI uri)
	{
		this.row = row;
		this.column = column;
		this.uri = uri;
	}
}
