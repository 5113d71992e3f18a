/*
 * Non-focusable panel that splits its text into paragraphs at newlines, wraps each one to the
 * panel's width, and paints it line by line. When the panel has no width yet, computeWidth
 * supplies an estimate. layoutText does both the measuring for getPreferredSize and getMinimumSize
 * and the drawing, so size and painting use the same line breaks. Breaks come from a TextMeasurer.
 * If that throws, a static flag moves every pane to a glyph-vector binary search in
 * findBreakIndex, and a notice is queued. Font and colors are copied from a hidden JLabel and
 * refreshed in updateUI.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.NoSuchElementException;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Non-focusable panel that draws multi-line text, wrapping lines to fit its
 * width. Font and colors are taken from a {@link javax.swing.JLabel JLabel}.
 */
public class HtmlPane extends JPanel {

  /**
   * Never added to the panel; it serves only as the source of the look-and-feel font and colors.
   */
  private final JLabel measureLabel = new JLabel();
  final String text;
  private AccessibleContext accessibleContext;
  /**
   * Static, so it is shared by all panes: once any measurement fails, every HtmlPane uses the
   * fallback path for the rest of the run.
   */
  private static boolean fallbackMode = false;
  private static final String warningMessage = decryptString( 104, toXorChars(""));
  
  public HtmlPane(String text)
  {
    // false turns off double buffering for this panel.
    super(false);
    setFocusable(false);
    this.text = text;
    getAccessibleContext().setAccessibleName(text);
    setFont( measureLabel.getFont() );
    setBackground( measureLabel.getBackground() );
    setForeground( measureLabel.getForeground() );
  }
  
  @Override
  public AccessibleContext getAccessibleContext() {
    
    // Created lazily; the constructor's own call to getAccessibleContext is what first creates it.
    if( accessibleContext == null )
      accessibleContext = new LabelAccessibleComponent(this);
    return accessibleContext;
  }

  @Override
  public Dimension getPreferredSize() {
    return layoutText(getToolkit(), false, null);
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  @Override
  public void paintComponent(Graphics g) {

    g.setFont(getFont());
    layoutText(getToolkit(), true, (Graphics2D)g);
  }

  @Override
  public void updateUI() {

    super.updateUI();
    // The JPanel constructor calls updateUI before field initializers run, so measureLabel can
    // still be null here and must be skipped.
    if( measureLabel == null )
      return;
    measureLabel.updateUI();
    setFont( measureLabel.getFont() );
    setBackground( measureLabel.getBackground() );
    setForeground( measureLabel.getForeground() );
  }
  
  /**
   * Estimates a wrapping width when the panel has no size yet: 120 'm' widths if the text is under
   * 240 chars and its first two lines are each at most 120 chars, otherwise 50 'm' widths. It then
   * caps that at 60% or 40% of the screen width and floors it at 200. For example, with 10-pixel
   * 'm' on a 1920-wide screen, one line gives min(1200, 1152) = 1152.
   */
  private int computeWidth()
  {
    boolean oneLine = true;

    // Set oneLine false if there many characters (reasonably not more than 120) before a line break
    if( text.length() < 240 )
    {
      int k = 0;
      // Only the first two lines are checked; a long third line leaves oneLine true.
      for( int lineNo = 0; lineNo < 2; lineNo++ )
      {
        final int j = text.indexOf('\n',k);

        // No Line break found
        if( j < 0 )
        {
          if( text.length() - k > 120 )
            oneLine = false;
          break;
        }

        // Line break found
        if( j - k > 120 )
        {
          oneLine = false;
          break;
        }
        k = j+1;
      }
    }
    else
      oneLine = false;
    
    final FontMetrics fm = getFontMetrics(getFont());
    int w = oneLine ? fm.charWidth('m')*120 : fm.charWidth('m')*50;
    
    // Adjust w for size of screen
    final Dimension d = getToolkit().getScreenSize();
    final double maxFraction = oneLine ? .6 : .4;
    if( d.width*maxFraction < w )
      w = (int) (d.width*maxFraction);
    if( w < 200 )
      w = 200;
    return w;
  }

  /**
   * With paint false, returns the widest line width and the total height, rounded up. With paint
   * true, it draws every line at x 0 and returns null. The wrapping width is the current width, or
   * computeWidth when the width is 0.
   */
  private Dimension layoutText(Toolkit tk, boolean paint, Graphics2D g)
  {
    
    if( paint )
      ComponentUtil.setTextAntialiasing(g, true);
    
    final FontMetrics fm = getFontMetrics(getFont());
    final FontRenderContext frc = fm.getFontRenderContext();
    float y = 0, w = 0;
    float wrappingWidth = getSize().width;
    
    if( wrappingWidth == 0 )
      wrappingWidth = computeWidth();
    
    int paraStart = 0;
    for( boolean end = false; !end; )
    {
      int paraEnd = text.indexOf('\n',paraStart);
      if( paraEnd < 0 )
      {
        paraEnd = text.length();
        end = true;
      }
      
      // An empty paragraph becomes a single space, so consecutive newlines still produce a blank
      // line with height.
      final String line = paraEnd > paraStart ? text.substring(paraStart, paraEnd) : " ";
      paraStart = paraEnd+1;
      
      // Replace spaces inside quotes with underscores.
      // This allows strings in quotes to be treated as a unit for line-wrapping.
      String line1 = line;
      // line1 is used only to find whitespace break points, while layout and drawing use the
      // original line. For example, say "a b" c is scanned as say "a_b" c, so the quoted words
      // stay together.
      if( line.indexOf('\"') >= 0 )
      {
        final char[] chars1 = new char[line.length()];
        boolean inQuote = false;
        for( int i = 0; i < line.length(); i++ )
        {
          char c = line.charAt(i);
          if( c == '"' )
            inQuote = !inQuote;
          else
            if( inQuote && c == ' ' )
              c = '_';
          chars1[i] = c;
        }
        line1 = new String(chars1);
      }
      
      final AttributedString as = new AttributedString(line);
      as.addAttribute(TextAttribute.FONT, getFont());
      final AttributedCharacterIterator paragraph = as.getIterator();
      TextMeasurer measurer = new TextMeasurer(paragraph, frc);
      int offset = paragraph.getBeginIndex();

      FontMetrics curFm = null;  // for fallback mode
      while( offset < paragraph.getEndIndex() )
      {
        int limit = offset;

        // If measuring the line break fails, switch to fallback mode.
        if( !fallbackMode )
        {
          try{
            // Backs off 10 chars from the measurer's break index, but not below offset+1. It then
            // grows one char at a time while the layout still fits, so limit ends at the largest
            // index that fits, with at least one char per line.
            limit = measurer.getLineBreakIndex(offset, wrappingWidth);

            limit = Math.max(offset+1, limit-10);
            while( limit+1 <= paragraph.getEndIndex() && measurer.getLayout(offset,limit+1).getAdvance() <= wrappingWidth )
              limit++;
          }
          catch( final NoSuchElementException | ExceptionInInitializerError | NoClassDefFoundError e ){
            // Sets the flag and defers the notice to the event thread; this same iteration then
            // falls through to the fallback branch below.
            fallbackMode = true;
            SwingUtilities.invokeLater( () -> Dialogs.showNotice(HtmlPane.this, warningMessage) );
            
          }
        }
          
        boolean endsWithSpace = false;
        if( fallbackMode )
        {
          // findBreakIndex may return offset itself when not even one char fits, so offset+1
          // forces progress.
          limit = Math.max( offset+1, findBreakIndex(line, wrappingWidth, offset, paragraph.getEndIndex(), getFont(), frc) );
        }

        // Unless the chunk reaches the paragraph end, walks back from limit to the nearest
        // whitespace in line1 after offset. The line breaks there and the space is skipped. If
        // there is none, the word is cut at limit.
        if( limit < paragraph.getEndIndex() )
        {
          for( int i = limit; i > offset; i-- )
            if( Character.isWhitespace(line1.charAt(i)))
            {
              limit = i;
              endsWithSpace = true;
              break;
            }
        }

        if( !fallbackMode )
        {
          final TextLayout layout = measurer.getLayout(offset, limit);
          // Adding the ascent before drawing puts the baseline at y; descent and leading are added
          // afterwards to reach the next line's top.
          y += layout.getAscent();
          float dx = 0;
          if( paint )
            layout.draw(g, dx, y);
          else{
            if( layout.getAdvance() > w )
              w = layout.getAdvance();
          }
          y += layout.getDescent() + layout.getLeading();
        }
        else
        {
          final String drawMe;
          final Font f = getFont();

          // In this branch fallbackMode is true, so the metrics are fetched once per paragraph and
          // reused for its remaining lines.
          if( !fallbackMode || curFm == null )
            curFm = getFontMetrics(f);

          y += curFm.getAscent();
          
          drawMe = line.substring(offset, limit);
          // Width comes from glyph visual bounds, matching the measure that findBreakIndex uses.
          final double width = getFont().createGlyphVector(frc,drawMe).getVisualBounds().getWidth();

          if( paint )
            g.drawString(drawMe, 0, (int)(y+.5f));
          else{
            if( width > w )
              w = (float) width;
          }
 
          y += curFm.getDescent() + curFm.getLeading();
        }
        offset = limit;
        if( endsWithSpace )
          offset++;
      }
    }
    
    return paint ? null : new Dimension( (int)Math.ceil(w), (int)Math.ceil(y));
  }

  public String getText() {
    return text;
  }
  
  /**
   * Returns end if the whole range fits. Otherwise it binary-searches for the last index whose
   * prefix from start fits, which can be start itself. For example, with start 0, end 10 and
   * prefixes fitting up to 6, the probes are 5 (fits), 8, 7 (too wide) and 6 (fits), so it returns
   * 6.
   */
  private static int findBreakIndex(
    String drawMe, double maxWidth, int start, int end, Font font, FontRenderContext frc)
  {
    try{
      if( (font.createGlyphVector(frc, drawMe.substring(start, end)).getVisualBounds().getWidth() <= maxWidth) )
        return end;
    }
    catch( final NoSuchElementException e ){
      throw e;
    }
    
    // Binary search for the highest index
    int minIndex = start, maxIndex = end;
    while( minIndex < maxIndex )
    {
      // + binds tighter than >>>, so this is the midpoint of minIndex and maxIndex.
      final int j = minIndex + maxIndex >>> 1;
      double width;

      try{
        width = font.createGlyphVector(frc, drawMe.substring(start, j)).getVisualBounds().getWidth();
      }
      catch( final NoSuchElementException e ){
        throw e;
      }
      
      if( width <= maxWidth )
        minIndex = j + 1;
      else
        maxIndex = j;
    }
    return minIndex - 1;
  }

  //===============XOR decryption=================
  private static char[] toXorChars(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 's';
    }
    return chars;
  }
  /**
   * XORs each char in place with key XOR a value chosen by its position modulo seven, then interns
   * the result.
   */
  private static String decryptString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int keyTransform;
      switch (i % 7) {
        case 0:  keyTransform = 6;    break;
        case 1:  keyTransform = 35;   break;
        case 2:  keyTransform = 25;   break;
        case 3:  keyTransform = 76;   break;
        case 4:  keyTransform = 107;  break;
        case 5:  keyTransform = 83;   break;
        default: keyTransform = 115;  break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ keyTransform) );
    }
    return new String(chars).intern();
  }
  // ===============================================
  
} // End class HtmlPane
