/*
 * Bundles bytes, int offsets and two flags; size() counts 20 bytes of overhead, one per byte and
 * four per offset.
 */
package unnamed;

class PackedData
{
    public byte[] bytes;

    public int[] offsets;

    public boolean flagC;
    public boolean flagD;

	PackedData(byte[] bytes, int[] offsets, boolean flagD)
	{
		this.bytes = bytes;
		this.offsets = offsets;
		this.flagD = flagD;
	}

	public int size()
	{
        return 20 + bytes.length + 4 * offsets.length;
    }
}
