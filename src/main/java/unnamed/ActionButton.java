package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

public class ActionButton extends JButton {
	private static DisplayMode theme;
	private final IconStyleListener themeListener = s -> {
		theme = s.getIconStyle();
		invalidate();
	};
	
	private static JButton measureButton;
	private static Font lastBaseFont;
	private static Font derivedFont;
	
	private static final String[] labels;
	
	static {
		// Decodes the label strings.
		String[] res = new String[2];
		int idx = 0;
		String str = "";
		int len = "".length();
		char step = '\u0003';
		int off = -1;
		while(true) {
			off++;
			String decoded = xorDecode(65, toXorChars(str.substring(off, off + step)));
			res[idx++] = decoded;
			if((off += step) >= len) {
				break;
			}
			step = str.charAt(off);
		}
		labels = res;
		theme = IconStyleManager.getInstance().getIconStyle();
	}
	
	public ActionButton(Action action) {
		ButtonModel model = (ButtonModel)action.getValue(AbstractCommandAction.extraKey);
		if(model != null) {
			setModel(model);
		}
		setAction(action);
	}
	
	public void updateUI() {
		super.updateUI();
		configureAppearance();
	}
	
	public String getText() {
		return !theme.showsText() && super.getIcon() != null ? null : super.getText();
	}
	
	public Icon getIcon() {
		return theme.showsIcons() ? super.getIcon() : null;
	}
	
	public void addNotify() {
		theme = IconStyleManager.getInstance().getIconStyle();
		IconStyleManager.getInstance().addListener(themeListener);
		super.addNotify();
	}
	
	public void removeNotify() {
		theme = IconStyleManager.getInstance().getIconStyle();
		IconStyleManager.getInstance().removeListener(themeListener);
		super.removeNotify();
	}
	
	public Font getFont() {
		if(measureButton == null) {
			measureButton = new JButton(labels[0]);
		}
		Font baseFont = measureButton.getFont();
		if(baseFont == null) {
			return null;
		}
		return deriveScaledFont(baseFont);
	}
	
	private static Font deriveScaledFont(Font f) {
		if(!f.equals(lastBaseFont)) {
			lastBaseFont = f;
			derivedFont = f.deriveFont((float)(f.getSize() * 3 / 4));
		}
		return derivedFont;
	}
	
	private void configureAppearance() {
		setHorizontalTextPosition(0);
		setVerticalTextPosition(3);
		if(ColorScheme.getInstance().isDarkLookAndFeel()) {
			setBorder(null);
			setMargin(new Insets(0, 0, 0, 0));
			putClientProperty(labels[1], Boolean.TRUE);
			addMouseListener(new HoverHighlightListener(this));
		} else {
			setMargin(new Insets(0, 0, 0, 0));
		}
	}
	
	private static char[] toXorChars(String s) {
		char[] a = s.toCharArray();
		if(a.length < 2) {
			a[0] = (char)(a[0] ^ 0x5E);
		}
		return a;
	}
	
	private static String xorDecode(int k, char[] e) {
		for(int i = 0, al = e.length, r = k; al > i; i++) {
			e[i] ^= r ^ switch(i % 7) {
				case 0 -> 24;
				case 1 -> 12;
				case 2 -> 93;
				case 3 -> 105;
				case 4 -> 86;
				case 5 -> 107;
				default -> 94;
			};
		}
		return new String(e).intern();
	}
}
