package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

class Container2 extends GridBagPanel {
	private final JComboBox<Component> selector;

	private final CardLayout cardLayout;

	private final ParentPanel cardPanel;

	private static final String[] STRINGS;

	Container2() {
		selector = new SizeGuardComboBox<>(STRINGS[3]);
		addLabel(STRINGS[0], 512);
		add(selector, 667);
		cardPanel = new ParentPanel(this);
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		selector.addItemListener((ItemEvent e) -> {
			Component selected = ComponentUtil.getSelected(selector);

			if (selected == null)
				return;

			if (selected instanceof Labelled)
				cardLayout.show(cardPanel, ((Labelled) selected).getLabel());
			else
				throw new InternalError(STRINGS[2]);
		});
		add(cardPanel, 34279);
		clearConstraints();
	}

	public void addCard(Component nc) {
		if (!(nc instanceof Labelled))
			throw new InternalError(STRINGS[1]);

		cardPanel.add(nc, ((Labelled) nc).getLabel());
		selector.addItem(nc);
	}

	public boolean isEmpty() {
		return selector.getItemCount() == 0;
	}

	public void removeCard(Component c) {
		selector.removeItem(c);
		cardPanel.remove(c);
	}

	public void showCard(Component c) {
		if (!(c instanceof Labelled))
			throw new InternalError(STRINGS[4]);

		selector.setSelectedItem(c);
		cardLayout.show(cardPanel, ((Labelled) c).getLabel());
	}

	private static char[] toCharArrayMasked(String source) {
		char[] lCharArrayMasked = source.toCharArray();
		if (lCharArrayMasked.length < 2) {
			lCharArrayMasked[0] ^= 34;
		}
		return lCharArrayMasked;
	}

	private static String decodeString16(int source, char[] rToDecrypt) {
		char[] lDecrypted = new char[rToDecrypt.length];
		for (int i = 0; i < lDecrypted.length; ++i) {
			lDecrypted[i] = (char) (rToDecrypt[i] ^ (source ^ switch (i % 7) {
				case 0 -> 125;
				case 1 -> 5;
				case 2 -> 60;
				case 3 -> 53;
				case 4 -> 29;
				case 5 -> 65;
				default -> 34;
			}));
		}
		return new String(lDecrypted).intern();
	}

	static {
		// two packed blocks, each a sequence of length-prefixed segments
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0007';
		int offset = -1;
		outer:
		while (true) {
			int key = 48;
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			int stage = -1;
			while (true) {
				String value = decodeString16(key, toCharArrayMasked(segment));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += segmentLength) < packedLength) {
							segmentLength = packed.charAt(offset);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += segmentLength) < packedLength) {
							segmentLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						segmentLength = '\u0007';
						offset = -1;
						break;
				}
				key = 88;
				offset++;
				segment = packed.substring(offset, offset + segmentLength);
				stage = 0;
			}
		}
	}
}
