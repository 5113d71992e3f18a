/*
 * Draws a line border whose color is chosen at paint time: the UIManager focus color while the
 * component has focus, otherwise the scheme foreground color, which is drawn only when alwaysPaint
 * is set. If the chosen color is null, a contrast color is picked against the component's
 * background and foreground from two red scheme colors. getOneInstance lazily creates and shares
 * one width-1 border for each mode.
 */
package solsavo.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import solsavo.Colors;

import unnamed.ColorUtils;
import unnamed.ColorScheme;

public class FocusBorder extends LineBorder {

	final boolean alwaysPaint;
	
	/** Shared border that is painted only while the component has focus. */
	private static FocusBorder unfocusedInstance;
	/** Shared border that is always painted. */
	private static FocusBorder focusedInstance;
	/** UIManager key of the focus color. */
	private static final String focusColorKey = xorDecode(0x68,prepareChars(""));
	
	public FocusBorder(int width,boolean alwaysPaint) {

		super(Color.WHITE,width);
		this.alwaysPaint = alwaysPaint;
		
	}
	
	/**
	 * true returns the border that is always painted, false the one painted only while the
	 * component has focus.
	 */
	public static FocusBorder getOneInstance(boolean focused){
	
		if(focused){
		
			if(focusedInstance == null)focusedInstance = new FocusBorder(1, true);
			
			return focusedInstance;
			
		}
		
		if(unfocusedInstance == null)unfocusedInstance = new FocusBorder(1, false);
		
		return unfocusedInstance;

		
	}
	
	@Override
    public void paintBorder(Component c, Graphics g,int x,int y,int width,int height) {
		
		boolean isFocused = c.hasFocus();
		
		if(alwaysPaint || isFocused){
			
			Color color = isFocused? UIManager.getColor(focusColorKey) : ColorScheme.getInstance().getColor(Colors.FG);
			
			if(color == null){
				
				ColorScheme scheme = ColorScheme.getInstance();
				
				color = ColorUtils.pickContrastColor(c.getBackground(), c.getForeground(), 
						scheme.getColor(Colors.BG_RED), scheme.getColor(Colors.HL_RED));
				
			}
			
			// lineColor is reassigned on every paint, so a shared instance takes each component's
			// own color just before drawing.
			lineColor = color;
			
			super.paintBorder(c,g,x,y,width,height);
			
		}
		
	}
	
	private static char[] prepareChars(String input){
		
	char[] chars = input.toCharArray();
		
		if (chars.length < 2) {

			chars[0] ^= 0x6D;
			
		}
		
		return chars;
		
	}
	
	/**
	 * XORs each char in place with the seed and a key that repeats every seven positions, then
	 * interns the resulting string.
	 */
	private static String xorDecode(int seed,char[] chars){
		
		int key = seed;
		
		char[] buf = chars;
		
		for (int i = 0, len = buf.length; i < len; i++) {
			 buf[i] ^= key ^(i%7==0?0x52:i%7==1?0x52:i%7==2?0x1B:i%7==3?0x76:i%7==4?0x45:i%7==5?0x67:0x6D);
		}
	
		return new String(buf).intern();
		
	}
	
}
