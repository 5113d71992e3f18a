package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

class NumberedListModel extends AbstractListModel<String> {
	private List<? extends Tag> items;
	
	private static final String[] labels;
	
	static {
		// Decodes the label strings.
		String[] arr = new String[2];
		int n = 0;
		String s = "";
		int len = "".length();
		char step = '\u0002';
		int pos = -1;
		while(true) {
			pos++;
			String c = xorDecode(36, toXorChars(s.substring(pos, pos + step)));
			arr[n++] = c;
			if((pos += step) >= len) {
				break;
			}
			step = s.charAt(pos);
		}
		labels = arr;
	}
	
	public List<? extends Tag> getItems() {
		return this.items;
	}
	
	@Override
	public String getElementAt(int index) {
		if(this.items != null && index < this.items.size()) {
			int num = getSize() - index;
			String t = String.valueOf(this.items.get(index));
			return "" + num + labels[0] + t;
		}
		return "" + (getSize() - index) + labels[1];
	}
	
	public int getSize() {
		return this.items == null ? 0 : this.items.size();
	}
	
	public void setItems(List<? extends Tag> items) {
		this.items = items;
		if(this.items != null) {
			fireContentsChanged(this, 0, this.items.size() - 1);
		} else {
			fireContentsChanged(this, 0, -1);
		}
	}
	
	private static char[] toXorChars(String s) {
		char[] a = s.toCharArray();
		if(a.length < 2) {
			a[0] = (char)(a[0] ^ 0x79);
		}
		return a;
	}
	
	private static String xorDecode(int k, char[] e) {
		for(int i = 0, al = e.length, r = k; al > i; i++) {
			e[i] ^= r ^ switch(i % 7) {
				case 0 -> 48;
				case 1 -> 21;
				case 2 -> 111;
				case 3 -> 86;
				case 4 -> 119;
				case 5 -> 125;
				default -> 121;
			};
		}
		return new String(e).intern();
	}
}
