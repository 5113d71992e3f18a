package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import unnamed.CompatUtils;
import unnamed.ComponentUtil;

/**
 *  Class representing a node in a graph.
 */
public class Node 
{
  public final static int BELOW = 0;
  public final static int IN = 1;
  public final static int CENTER = 2;
  
  public final static int RESIZE = 1;
  public final static int RESCALE = 2;
  public final static int MOVE = 4;
  public final static int DELETE = 8;
  public final static int EDIT_LABEL = 16;
  public final static int ALL = RESIZE + RESCALE + MOVE + DELETE + EDIT_LABEL;
  
 
  private static GlobalProperties defaultGlobalProperties = null;
  private static Color defaultColor = null;
  
  private static final int 
     HIDDEN_FLAG = 1,
     DUMMY_FLAG = 2;
    

  public Object nodeData;
  public int[] labelFontProperties; // null: feste, fuer alle Labelzeilen gleiche Eigenschaften
  
  private final GlobalProperties globalProperties;
  private final IntSet children;
  
  private Font font;
  private Color background;
  private Color foreground;
  private Color textColor; // null: Umrissfarbe des Hintergrunds oder Standardfarbe
  
  private double
    posX, posY, posZ, 
    width, height, depth;
  
  private DPoint3 savedPosition;
  private DDimension3 savedSize;  
  
  private boolean hidden;
  private boolean temporarilyHidden;
  
  private String[] label;
  private int labelPosition; 
  private int hMargin = 5; 
  private int vMargin = 5; 
  
  private boolean dummy; 

  private int index;

  private int id; 
  private boolean hasId;
  
  private int allowedActions;
 
  private static long nextCreationIndex;
  private final long creationIndex;
  
  /** 
   * Erzeugt einen Knoten mit den angegebenen globalen Eigenschaften,
   * der ein Dummy-Knoten ist, wenn isDummy gesetzt ist.
   */
  public Node(boolean isDummy, GlobalProperties gp){
    this(gp);
    dummy = isDummy;
    if (isDummy){
      width = height = 0.0;
    }
  }
  
  /** 
   * Erzeugt einen neuen Knoten mit den angegebenen globalen Eigenschaften.
   */
  public Node(GlobalProperties gp){
    if (gp==null){
      if (defaultGlobalProperties==null)
        defaultGlobalProperties = new NodeGlobalProperties();
      globalProperties = defaultGlobalProperties;
    }
    else
      globalProperties = gp;
    
    posX = posY = posZ = 0.0;
    width = height = 1.0;
    depth = 0.0;
    label = new String[0];

    dummy = false;
    hasId = false;
    this.allowedActions = globalProperties.getAllowedActions();    
    index = -1;
    children = new IntSet();
    creationIndex = nextCreationIndex++;
  }
  
  /** 
   * Erzeugt einen neuen Knoten mit den globalen Eigenschaften gp aus
   * den Gml-Daten go.
   */
  public Node(GMLObject go, GlobalProperties gp)
  { 
    this(gp);
    int col;
    GMLObject go1;
    GMLObject go2;

    if ((go1 = go.getGMLSubObject(strings[22], 3, false))!=null){
      if ((go2 = go1.getGMLSubObject(strings[18], 3, false))!=null){
        Double dx; Double dy; Double dz;
        if ((dx = (Double)go2.getValue("", 1))!=null) posX = dx.doubleValue();
        if ((dy = (Double)go2.getValue("", 1))!=null) posY = dy.doubleValue();
        if ((dz = (Double)go2.getValue("", 1))!=null) posZ = dz.doubleValue();
        Integer dcol;
        if ((dcol = (Integer)go1.getValue(strings[19], 0))!=null){
          col = dcol.intValue();
          background = new Color(col);
        }
        if ((dcol = (Integer)go1.getValue(strings[0], 0))!=null){
          col = dcol.intValue();
          foreground = new Color(col);
        }
        if ((dcol = (Integer)go1.getValue(strings[29], 0))!=null){
          col = dcol.intValue();
          textColor = new Color(col);
        }
      }
      Double dw; Double dh; Double dd;
      if ((dw = (Double)go1.getValue(strings[23], 1))!=null) width = dw.doubleValue();
      if ((dh = (Double)go1.getValue(strings[10], 1))!=null) height = dh.doubleValue();
      if ((dd = (Double)go1.getValue(strings[27], 1))!=null) depth = dd.doubleValue();
    }
    String gmls;
    if ((gmls = (String)go.getValue(strings[30], 2))!=null)
      setLabel(gmls);

    List labelFontProp = new ArrayList();
    for (go1 = go.getGMLSubObject(strings[25], 3, false); 
         go1 != null;
         go1 = go.getNextGMLSubObject()){
      Object oname = go1.getValue();
      if (oname instanceof Integer){
        labelFontProp.add((Integer)oname);
      }
    }
    if (!labelFontProp.isEmpty()){
      labelFontProperties = new int[labelFontProp.size()];
      for (int i = 0; i < labelFontProp.size(); i++){
        labelFontProperties[i] = ((Integer)labelFontProp.get(i)).intValue();
      }
    }

    Integer id;
    if ((id = (Integer)go.getValue(strings[1], 0))!=null){      
      hasId = true;
      this.id = id.intValue();
    }
    Integer aim;
    if ((aim = (Integer)go.getValue(strings[4], 0))!=null){
      int i = aim.intValue();
      dummy = (i & DUMMY_FLAG) != 0;
      hidden = (i & HIDDEN_FLAG) != 0;
    }

    String posLabel;
    if ((posLabel = (String)go.getValue(strings[16], 2))!=null){
      if (!posLabel.isEmpty()){
        if (posLabel.charAt(0)=='i' || posLabel.charAt(0)=='I') labelPosition = IN;
        if (posLabel.charAt(0)=='c' || posLabel.charAt(0)=='C') labelPosition = CENTER;    
      }
      else {
        labelPosition = BELOW;
      }       
    }  
  }

  /**
   * Returns the default color of nodes.
   */
  public static Color getDefaultColor(){
    return defaultColor;
  }
    
  /**
   * Initializes the default color of nodes as the outline color of the given background.
   * @param background The background color.
   */
  public static void initColors(Color background){
    defaultColor = OutlineColor.outlineColor(background);
  }
  
  /**
   * Sets the default color of nodes.
   * @param color The default color of nodes.
   */
  public static void setDefaultColor(Color color){
    defaultColor = color; 
  }

  
  // ---------------------------------------------------------
  // ---------- Public methods for class Node ----------------
  // ---------------------------------------------------------
  /** 
   * Erlaubt dem durch bitweises Oder (logisches Oder) spezifizierten Operationen
   * auf diesem Knoten.
   */
  public void allowActions(int actions){
    allowedActions |= actions;
  }
  
  /** Liefert true, wenn alle angegebenen Aktionen erlaubt sind.*/ 
  public boolean areAllowed(int actions){    
    return ((allowedActions & actions)==actions);
  }
  
  /** Loescht das Kind childIndex. */
  public void clearChild(int childIndex){
    children.removeElement(childIndex);
  }
  
  /** Uebernimmt die Darstellungsattribute von source. */
  public void copyAttributes(Node source){
    posX=source.posX;
    posY=source.posY;
    posZ=source.posZ;
    width=source.width;
    height=source.height;
    depth=source.depth;
    
    dummy=source.dummy;
    hidden=source.hidden;
    font=source.font;
    background=source.background;
    foreground=source.foreground;
    textColor=source.textColor;
    
    int size = source.label.length;
    label = new String[size];
    System.arraycopy(source.label,0,label,0,size);
    labelPosition = source.labelPosition;
    labelFontProperties = source.labelFontProperties;
  }
  
  /** Erzeugt eine Copie des Knotens. */
  public Node copyNode(){
    Node newNode = new Node(globalProperties);
    newNode.copyAttributes(this);
    return newNode;
  }

  /** Untersagt die durch bitweises Oder (logisches Oder) repraesentierten 
      Aktionen.*/
  public void disallowActions(int actions){
    allowedActions &= ALL-actions;
  }
  
  /** Zeichnet einen Knoten. */ 
  public void draw(Graphics2D g, Matrix44 trafo, DrawingMode drawAs) 
  {
    double 
      scaleX = trafo.scaleX, 
      scaleY = trafo.scaleY;

    scaleBounds(trafo, g);
    
    DPoint3 pp = DPoint3.create(posX,posY,posZ,trafo);

    double 
       x0 = pp.x()-width*scaleX/2, 
       y0 = pp.y()-height*scaleY/2;

    double
      sw = width*scaleX,
      sh = height*scaleY;
    
    drawNode(g,x0,y0,sw,sh,drawAs);
    
    if (drawAs!=DrawingMode.OUTLINE){
      Font f = g.getFont();
      drawLabel(g,x0,y0,sw,sh,trafo,drawAs);
      g.setFont(f);
    }
  }

  public void drawLabel(Graphics2D g, double x0, double y0, 
                        double scaledWidth, double scaledHeight, 
                        Matrix44 trafo, 
                        DrawingMode drawAs)
  {
    if (!globalProperties.useDefaultLabel() && label.length==0) return;

    double
      centerX = x0+scaledWidth/2,
      centerY = y0+scaledHeight/2;

    int 
       cx = (int)centerX, 
       cy = (int)centerY,
       sh = (int)scaledHeight; 
       
    if (sh<1) sh = 1;   
      
    g.setColor(getTextColor(drawAs));
    
    RenderingHints sth = g.getRenderingHints();      
    ComponentUtil.setTextAntialiasing(g, globalProperties.useAntialiasedText());
      
    // x-Koordinate fuer Knotenlabel, so dass es genau zentriert ist
    
    DDimension textBounds = measureLabel(g,trafo);
    double tx = cx - textBounds.width()/2;
    Font scaledFont = trafo.scaledFont(getFont());
    int style = scaledFont.getStyle();
    int styleX = 0;
    if (labelFontProperties !=null && labelFontProperties.length > 0){
      styleX = style | labelFontProperties[0];
      scaledFont = CompatUtils.deriveFont(scaledFont, styleX);
    }
    FontMetrics fm = g.getFontMetrics(scaledFont);
    
    double ty;
    if (labelPosition!=BELOW){
      if (label.length>0)
        ty = cy - textBounds.height()/2 + fm.getHeight();
      else 
        ty = cy + fm.getHeight()/2.0;
      ty -= fm.getDescent();
    }
    else {
      ty = cy + sh/2.0 + fm.getAscent() + 1;
    }

    g.setFont(scaledFont);
    if (label.length==0){
      g.drawString(strings[17]+id,
                   (int)tx,
                   (int)ty
                  );
    }
    else {
      for (int i = 0; i < label.length; i++){
        if (labelFontProperties != null){
          int stylenext = style;
          if (labelFontProperties.length > i)
            stylenext = style | labelFontProperties[i];
          if (stylenext != styleX){
            styleX = stylenext;
            scaledFont = CompatUtils.deriveFont(scaledFont, styleX);
            g.setFont(scaledFont);
          }
        }
        g.drawString(label[i],
                     (int)tx,
                     (int)ty
                    );
        ty += fm.getHeight();
      }
    }
    
    g.setRenderingHints(sth);    
  }

  public void drawNode(Graphics2D g, double x0, double y0, 
                        double scaledWidth, double scaledHeight, 
                        DrawingMode drawAs)
  {
    
  }

  /** Findet die "Kantenaufhaengestelle" an einem Knoten, um entsprechend 
      Kanten verlaufen lassen zu koennen. */
  public DPoint3 edgeIntersection(
        DPoint3 start, Graphics displayDevice, 
        double x0, double y0, double z0, 
        double sw, double sh, 
        boolean oriented, Matrix44 trafo,
        DrawingMode drawAs)
  {
    return new DPoint3(x0,y0,z0);
  }

  /** 
   * Returns the index of the first child of this node.
   * @return the index of the first child.
   */
  public int firstChild(){
    return children.first();
  }
  
  /** Default-Implementierung: liefert Bounding-Box. */ 
  public DDimension fitToLabel(double textWidth, double textHeight)
  {
    return new DDimension(textWidth,textHeight);
  }
  
  public int getAllowedActions(){    
    return allowedActions;
  } 
  
  public Color getBackground(DrawingMode drawAs){
    return background;
  }
  
  /**
   * Returns the bounding box of this node.
   * @return the bounding box of this node.
   * @see #setBoundingBox(DDimension)
   */
  public DDimension getBoundingBox(){
    return new DDimension(width,height);
  }
  
  /**
   * Returns the children of this node.
   * @return the children of this node.
   */
  public IntSet getChildren(){
    return new IntSet(children);
  }
  
  /**
   * Get the depth dimension of this node.
   * @return the depth dimension of this node.
   * @see #setDepth(double)
   */
  public double getDepth(){
    return depth;
  }

  /**
   * Returns the font of this node.
   * @return the font of this node.
   * @see #setFont(Font)
   */
  public Font getFont()
  {
    if (font==null){
      Font deffont = UIManager.getFont(strings[31]);
      if (deffont==null) return new Font(strings[24],Font.PLAIN,12);
      else return deffont.deriveFont(12.0f);
    }
    else return font;
  }
  
  public Color getForeground(DrawingMode drawAs){
    if (foreground == null) return defaultColor;
    else return foreground;
  }    

  /**
   * Returns the height of this node.
   * This is always the (maximal) extend in y-direction.
   * @return the heigth of this node.
   * @see #setHeight(double)
   */
  public double getHeight(){
    return height;
  }  
  
  /**
   * Gets the minimal distance between the label and the 
   * left and the right of the border of this node.
   */
  public int getHMargin(){
    return hMargin;
  }
  
  /**
   * Returns the identity of this node.
   * @return the Id of this node.
   * @see #getIdObject()
   * @see #setID(int)
   */
  public int getId(){
    return id;
  }

  /**
   * Returns the identity of this node or null, if there is no identity set.
   * @return the Id of this node or null.
   * @see #getId()
   * @see #setID(int)
   */  
  public Integer getIdObject(){
    if (!hasId) return null;
    else return Integer.valueOf(id);
  }  
  
  /**
   * Returns the index of this node.
   * @return the index of this node.
   */
  public int getIndex(){
    return index;
  }
    
  /**
   * Returns the label of this node.
   * @return the label of this node.
   * @see #setLabel(CharSequence)
   */
  public String getLabel()
  {
    if (label.length>0){
      int stlen = 0;
      for (String labelStr : label){
        stlen += labelStr.length()+2;
      }
      StringBuilder sb = new StringBuilder(stlen);
      for (int i = 0; i < label.length; i++){
        sb.append(label[i]);
        if (i < label.length-1) sb.append("\n");
      }
      return sb.toString();
    }
    return "";
  }
  
  public int[] getLabelFontProperties(){
    return labelFontProperties == null ? null : labelFontProperties.clone();
  }
  
  public int getLabelPosition(){
    return labelPosition;
  }
  
  /**
   * Get the x and y coordinate of the position of this node in form of
   * a DPoint.
   * @return the x and y coordinate of the position of this node.
   * @see #getX()
   * @see #getY()
   * @see #getZ()
   * @see #getPosition3()
   * @see #setPosition(DPoint)
   */
  public DPoint getPosition(){
    return new DPoint(posX,posY);
  }
  
  /**
   * Get the x, y, and z coordinate of the position of this node in form of 
   * a DPoint3.
   * @return the x, y, and z coordinate of the position of this node.
   * @see #getX()
   * @see #getY()
   * @see #getZ()
   * @see #getPosition()
   * @see #setX(double)
   */
  public DPoint3 getPosition3(){
    return new DPoint3(posX, posY, posZ);
  }

  /**
   * Returns the text color of this node. 
   * @return The text color of this node.
   * @see #setTextColor(Color)
   */
  public Color getTextColor(DrawingMode drawAs){
    Color c;
    if ((c = textColor)!=null){
      return c;
    } else if (background!=null && labelPosition!=BELOW)
      return OutlineColor.outlineColor(background);
    else
      return defaultColor;
  }

  /**
   * Gets the minimal distance between the upper and lower margins of 
   * this node and the label.
   * @return The minimal vertical distance between the label and the 
   * margins.
   * @see #getHMargin()
   * @see #setHMargin(int)
   * @see #setVMargin(int)
   */
  public int getVMargin(){
    return vMargin;
  }
  
  /**
   * Returns the width of this node.
   * This is always the (maximal) extend in x-direction.
   * @return the width of this node.
   * @see #setWidth(double)
   */
  public double getWidth(){
    return width;
  } 

  /**
   * Returns the x coordinate of the position of this node.
   * @return the x coordinate of the position of this node.
   * @see #getY()
   * @see #getZ()
   * @see #getPosition()
   * @see #getPosition3()
   * @see #setX(double)
   */
  public double getX(){
    return posX;
  }
  
  /**
   * Returns the y coordinate of the position of this node.
   * @return the y coordinate of the position of this node.
   * @see #getX()
   * @see #getZ()
   * @see #getPosition()
   * @see #getPosition3()
   * @see #setY(double)
   */
  public double getY(){
    return posY;
  }
    
  /**
   * Returns the z coordinate of the position of this node.
   * @return the z coordinate of the position of this node.
   * @see #getX()
   * @see #getY()
   * @see #getPosition()
   * @see #getPosition3()
   * @see #setZ(double)
   */
  public double getZ(){
    return posZ;
  }
  
  /** Liefert true, wenn i in children enthalten ist. */
  public boolean hasChild(int i){
    return children.isElement(i);
  }
  
  /** Liefert true, wenn node in children enthalten ist. */
  public boolean hasChild(Node node){
    return children.isElement(node.index);
  }

  /**
   * Determines whether this node intersects the axis aligned box 
   * with the lower left edge q1 and the upper right edge q2.
   * @param q1 The lower left edge of the axis aligned box.
   * @param q2 The upper right edge of the axis aligned box.
   * @return <b>true</b> if this node intersects the axis aligned box,
   * <b>false</b> otherwise.
   */
  public boolean intersects(DPoint3 q1, DPoint3 q2){
    double bw = this.width/2;
    if ( posX + bw < q1.x() ||
         posX - bw > q2.x()
       )
        return false;
    double bh = this.height/2;    
    if ( posY + bh < q1.y() || 
         posY - bh > q2.y() 
       )
        return false;
    return true;
  }

  /**
   * Determines whether this node intersects a axis aligned box,
   * taking into account the transformation with the affine transformation
   * matrix trafo.
   * @param q1 The lower left edge of the axis aligned box.
   * @param q2 The upper right edge of the axis aligned box.
   * @param trafo The affine transformation matrix for transforming this node.
   * @return <b>true</b> if this node intersects q1 and q2,
   * <b>false</b> otherwise.
   */
  public boolean intersects(DPoint3 q1, DPoint3 q2, Matrix44 trafo)
  {
    DPoint3 pp = DPoint3.create(posX,posY,posZ,trafo);
    double scaleX = trafo.scaleX;
    double scaleY = trafo.scaleY;    
    
    double bw = scaleX*this.width/2;
    if ( pp.x() + bw < q1.x() ||
         pp.x() - bw > q2.x()
       )
       return false;
    
    double bh = scaleY*this.height/2;
    if ( pp.y() + bh < q1.y() || 
         pp.y() - bh > q2.y() 
       )
        return false;
    return true;
  }
     
  /**
   * Calculates the intersection point of the node with a line 
   * going to point q.
   * @param q The end point of the line.
   * @param oriented <b>true</b> if the corresponding edge of the line 
   * is directed, <b>false</b> otherwise.
   * @param trafo A transformation matrix that is used to transform the 
   * box of the node, if a display device is available.
   * @param displayDevice A graphics object that can be used to 
   * transform the box of the node, if a transformation is available.
   * @return The intersection point of the node with a line 
   * going to point q.
   */ 
  public DPoint3 intersectWithLineTo(DPoint3 q, boolean oriented, 
                                     Matrix44 trafo, 
                                     Graphics2D displayDevice,
                                     DrawingMode drawAs)
  {
    DPoint3 pp = DPoint3.create(posX,posY,posZ,trafo);
    double 
      scaleX = trafo.scaleX, 
      scaleY = trafo.scaleY;

    double 
       x0 = pp.x()-width*scaleX/2, 
       y0 = pp.y()-height*scaleY/2;
    double z0 = pp.z();

    double 
      sw = width*scaleX, 
      sh = height*scaleY;
        
    if (dummy){
      double 
        cx0 = x0+sw/2, 
        cy0 = y0+sh/2;
      return new DPoint3( cx0, cy0, z0 );
    }
    else{      
      if (displayDevice != null) scaleBounds(trafo, displayDevice);
      return edgeIntersection(q, displayDevice, x0,y0,z0,sw,sh, oriented, trafo, drawAs);
    }
  }
  
  public boolean isDummyNode(){
    return dummy;
  }

  public boolean isHidden(){
    return hidden;
  }

  public boolean isTemporarilyHidden(){
    return temporarilyHidden;
  }

  /**Liefert true, wenn der Knoten weder temporaer noch permanent versteckt ist. */
  public boolean isVisible()
  {    
    return (!hidden && !temporarilyHidden);
  } 
  
  /** Verschiebt den Knoten um (dx,dy).*/
  public void move(double dx, double dy){
    posX += dx;
    posY += dy;
  }

  /** Liefert das naechste Kind in der Liste der "children" des Knotens. */
  public int nextChild(){
    return children.next();
  }
  
  /** Liefert die Anzahl der "children" des Knotens. */
  public int numberOfChildren(){
    return children.numberOfElements();
  } 
  
  /** Saves the actual state of the node for later use of slide(). */
  public void saveState(){
    this.savedPosition = new DPoint3(posX,posY,posZ);
    this.savedSize = new DDimension3(width,height,depth);
    return;
  }
  
  /** Skaliert den Knoten anhand der gespeicherten Groesse
   * mit den Faktoren sx, sy und sz. */
  public void scale(double sx, double sy, double sz){
    if (savedSize==null) return;
    width = sx*(savedSize.width());
    height = sy*savedSize.height();    
    depth = sz*savedSize.depth();
  }
  
  public void scaleBounds(Matrix44 trafo, Graphics2D displayDevice){
    if (labelPosition!=IN) return;
    if (displayDevice==null) return;
    
    double 
      scaleX = trafo.scaleX, 
      scaleY = trafo.scaleY;

    RenderingHints stth = displayDevice.getRenderingHints();                    
    ComponentUtil.setTextAntialiasing(displayDevice, globalProperties.useAntialiasedText());
    
    DDimension textBounds = measureLabel(displayDevice,trafo);
      
    displayDevice.setRenderingHints(stth);    
      
    DDimension bb = fitToLabel(textBounds.width(), textBounds.height());
    width = (bb.width()+2*hMargin*scaleX)/scaleX;
    height = (bb.height()+2*vMargin*scaleY)/scaleY;
  }
  
  /** Liefert den in der Liste of "children" dem Kind i folgenden Knoten. */
  public int searchNextChild(int i){
    return children.searchNext(i);
  }  
  
  public void setAllowedActions(int allowedActions){    
    this.allowedActions = allowedActions;
  }
  
  /**
   * Sets the background color of this node.
   * Does not redraw the graph.
   * @param col The background color of this node.
   */
  public void setBackground(Color col){
    background = col;
  }
  
  /**
   * Sets the bounding box of this node.
   * Only the x- and y-dimensions of dim are used.
   * Does not redraw the graph.
   * @param dim The x and y size of the bounding box.
   */
  public void setBoundingBox(DDimension dim){
    this.width = dim.width();
    this.height = dim.height();
  }

  /**
   * Sets the bounding box of this node.
   * The x, y, and z dimensions of dim are used.
   * Does not redraw the graph.
   * @param dim The x, y, and z size of the bounding box.
   */
  public void setBoundingBox(DDimension3 dim){
    this.width = dim.width();
    this.height = dim.height();
    this.depth = dim.depth();
  }  

  /**
   * Sets the bounding box of this node by setting the 
   * x and y dimensions of the box.
   * Does not redraw the graph.
   * @param width The x size of the box.
   * @param height The y size of the box.
   */
  public void setBoundingBox(double width, double height){
    this.width=width;
    this.height=height;
  }
  
  /**
   * Sets the bounding box of this node by setting the 
   * x and y dimensions of the box and the depth.
   * Does not redraw the graph.
   * @param width The x size of the box.
   * @param height The y size of the box.
   * @param depth The z size of the box.
   */
  public void setBoundingBox(double width, double height, double depth){
    this.width=width;
    this.height=height;
    this.depth=depth;
  }
  
  /** Setzt i als Kind. */
  public void setChild(int i) {
    children.includeElement(i);
  }
  
  /**
   * Set the depth dimension of this node.
   * @param depth the new depth dimension.
   * @see #getDepth()
   */
  public void setDepth(double depth){
    this.depth=depth;
  }
  
  /**
   * Sets the font of this node.
   * Does not redraw the graph.
   * @param font The font of this node.
   */
  public void setFont(Font font){
    this.font = font;
  }

  /**
   * Sets the foreground color of this node.
   * Does not redraw the graph.
   * @param color The foreground color of this node.
   */
  public void setForeground(Color color){
    this.foreground = color;
  }
  
  /**
   * Sets GML values of the given Gml object. 
   */
  public void setGMLvalues(GMLObject go){
    setGMLvalues(go,false);
  }

  /**
   * Sets GML values of the given Gml object. 
   * @param labelOnly if true, only the flags, the position and the id are set.
   */
  public void setGMLvalues(GMLObject go, boolean labelOnly)
  {
    go.setValue(strings[8],0,  
      (dummy?DUMMY_FLAG:0) |
      (hidden?HIDDEN_FLAG:0));
    if (!labelOnly){
      if (labelPosition==IN)
        go.setValue(strings[12],2,strings[3]);      
      else if (labelPosition==CENTER)    
        go.setValue(strings[16],2,strings[9]);      
      else 
        go.setValue(strings[16],2,strings[6]);      
      go.setValue(strings[13],1,depth);
      go.setValue(strings[28],1,height);
      go.setValue(strings[5],1,width);
    }
    go.setValue(strings[20],1,posZ);
    go.setValue(strings[7],1,posY);
    go.setValue(strings[26],1,posX);    
    if (!labelOnly){
      if (background != null) 
        go.setValue(strings[15],0,background.getRGB());
      if (foreground != null) 
        go.setValue(strings[14],0,foreground.getRGB());    
      if (textColor != null) 
        go.setValue(strings[21],0,textColor.getRGB());
      go.setValue(strings[32],2,getLabel());
      if (labelFontProperties != null && labelFontProperties.length > 0){
        GMLObject labelObject = new GMLObject(strings[2],3);
        go.addObjectToEnd(labelObject);
        for (int fprop : labelFontProperties){
          labelObject.addObjectToEnd(new GMLObject(Integer.toString(fprop),0));
        }
      }
    }
    go.setValue(strings[33],0,id);
  }

  
  /**
   * Sets the height of this node.
   * The y dimension of the bounding box is set.
   * Does not redraw the graph.
   * @param height The height of the bounding box.
   */
  public void setHeight(double height){
    this.height = height;
  }
  
  /**
   * Sets the visibility of this node.
   * Does not redraw the graph.
   * @param hidden <b>true</b> if this node shall be hidden, <b>false</b> otherwise.
   * @see #setTemporarilyHidden(boolean)
   * @see #isVisible()
   */
  public void setHidden(boolean hidden){
    this.hidden = hidden;
  }
  
  /**
   * Sets the minimal distance between the label and the 
   * left and the right of the border of this node if the label
   * is inside the node.
   */
  public void setHMargin(int margin){
    hMargin = margin;
  }

  /**
   * Sets the identity of this node.
   * Does not redraw the graph.
   * @param identity The identity of the node.
   */
  public void setID(int identity){
    hasId = true;
    this.id = identity;
  } 
  
  /**
   * Sets the label of this node.
   * Does not redraw the graph.
   * @param lab The label of this node.
   * @see #getLabel()
   */
  public void setLabel(CharSequence lab){
    int nlines = 0;
    int len = lab.length();
    for (int i = 0; i < len; i++){
      if (lab.charAt(i)=='\n') nlines++;    
    }
    if (len>0) nlines++;
    
    label = new String[nlines];
    
    if (len==0) return;
    
    int i0 = 0;
    nlines = 0;
    for (int i=0;i<=len;i++){
      if (i==len||lab.charAt(i)=='\n'){
        char[] lstr = new char[i-i0];
        int pos = 0;
        for (int j=i0;j<i;j++){
          lstr[pos++] = lab.charAt(j);
        }
        label[nlines++]= new String(lstr,0,pos);
        i0=i+1;
      }
    }
    
    if (label[label.length-1]==null) label[label.length-1] = "";
  }

  public void setLabelFontProperties(int[] textFontProperties){
    labelFontProperties = textFontProperties == null ? null : textFontProperties.clone();
  }
  
  public void setLabelPosition (int labelPosition){
    this.labelPosition = labelPosition;
  } 
  
  /**
   * Sets the position of this node.
   * Does not redraw the graph.
   * @param x The x coordinate of the center of the node.
   * @param y The y coordinate of the center of the node.
   * @see #getPosition()
   * @see #setX(double)
   * @see #setY(double)
   * @see #setZ(double)
   */
  public void setPosition(double x, double y){
    posX = x;
    posY = y;
  }
  
  /**
   * Sets the position of this node.
   * Does not redraw the graph.
   * @param x The x coordinate of the center of the node.
   * @param y The y coordinate of the center of the node.
   * @param z The z coordinate of the center of the node.
   * @see #getPosition()
   * @see #setX(double)
   * @see #setY(double)
   * @see #setZ(double)
   */
  public void setPosition(double x, double y, double z){
    posX = x;
    posY = y;
    posZ = z;
  }
  
  /**
   * Sets the position of this node.
   * Does not redraw the graph.
   * Only the x, y position is set.
   * @param pos The position of the node.
   * @see #getPosition()
   * @see #setPosition(DPoint3)
   * @see #setX(double)
   * @see #setY(double)
   * @see #setZ(double)
   */
  public void setPosition(DPoint pos){
    posX = pos.x();
    posY = pos.y();
  }  
  
  /**
   * Sets the position of this node.
   * Does not redraw the graph.
   * The x, y, z position is set.
   * @param pos The position of the node.
   * @see #getPosition()
   * @see #setPosition(DPoint)
   * @see #setX(double)
   * @see #setY(double)
   * @see #setZ(double)
   */
  public void setPosition(DPoint3 pos){
    posX = pos.x();
    posY = pos.y();
    posZ = pos.z();
  }

  /**
   * Sets the temporary visibility of this node.
   * This value is only used for the current visualization
   * and not saved with the graph.
   * Does not redraw the graph.
   * @param hidden <b>true</b> if this node shall be hidden, <b>false</b> otherwise.
   * @see #setHidden(boolean)
   * @see #isVisible()
   */
  public void setTemporarilyHidden(boolean hidden){
    this.temporarilyHidden = hidden;
  }
  
  /**
   * Sets the text color of this node. 
   * If no text color is set, the outline color of the background or
   * the default color is used.
   * Does not redraw the graph.
   * @param col The text color of this node.
   * @see #getTextColor(DrawingMode)
   */
  public void setTextColor(Color col){
    this.textColor = col;
  }
  
  /**
   * Sets the minimal distance between the label and the 
   * upper and lower border of this node if the label
   * is inside the node.
   */
  public void setVMargin(int margin){
    vMargin = margin;
  }

  /**
   * Sets the width of this node.
   * The x dimension of the bounding box is set.
   * Does not redraw the graph.
   * @param wdt The width of the bounding box.
   */
  public void setWidth(double wdt){
    width = wdt;
  } 
  
  /**
   * Set the x coordinate of this node.
   * Does not redraw the graph.
   * @param x The x coordinate of this node.
   * @see #setY(double)
   * @see #setZ(double)
   * @see #setPosition(double, double, double)
   * @see #getX()
   * @see #getY()
   * @see #getZ()
   * @see #getPosition3()
   */
  public void setX(double x){
    posX = x;
  }
  
  /**
   * Set the y coordinate of this node.
   * Does not redraw the graph.
   * @param y The y coordinate of this node.
   * @see #setX(double)
   * @see #setZ(double)
   * @see #setPosition(double, double, double)
   * @see #getX()
   * @see #getY()
   * @see #getZ()
   * @see #getPosition3()
   */
  public void setY(double y){
    posY = y;
  }

  /**
   * Set the z coordinate of this node.
   * Does not redraw the graph.
   * @param z The z coordinate of this node.
   * @see #setX(double)
   * @see #setY(double)
   * @see #setPosition(double, double, double)
   * @see #getX()
   * @see #getY()
   * @see #getZ()
   * @see #getPosition3()
   */
  public void setZ(double z){
    posZ = z;
  }
    
  /** Setzt die Position des Knotens anhand der gespeicherten Position
      und der Transformationen orig und dest neu. */
  public void slide(Matrix44 orig, Matrix44 dest, int p1, int p2){
    if (savedPosition==null) return;
    
    DPoint3 position = 
      savedPosition.slide(dest,p1,p2,orig);
    posX = position.x();
    posY = position.y();
    posZ = position.z(); 
  }
  
  private DDimension measureLabel(Graphics displayDevice, Matrix44 trafo){
    Font font = trafo.scaledFont(getFont());
    FontMetrics fm = displayDevice.getFontMetrics(font);
    
    double stw = 0.0, sth = 0.0;
    int curStyle = Font.PLAIN;
    if (label.length>0){
      for (int i = 0; i < label.length; i++){
        int style = Font.PLAIN;
        if (labelFontProperties != null){
          style = 0;
          if (labelFontProperties.length > i)
            style = labelFontProperties[i];          
          if (style != curStyle){
            curStyle = style;
            font = CompatUtils.deriveFont(font,curStyle);
            fm = displayDevice.getFontMetrics(font);
          }
        }
        sth += fm.getHeight();
        double w = ComponentUtil.stringWidth(label[i],fm,displayDevice);
        if (w > stw) stw = w;        
      }
    }
    else {
      sth = fm.getHeight();
      stw = ComponentUtil.stringWidth(strings[11]+id,fm,displayDevice);  
    }
    return new DDimension(stw,sth);
  }
  
  void setIndex(int index){
    this.index = index;
  }
  
  /**
   * Returns the creation index of this node.
   * The creation index is unique for the whole runtime of the program.
   * The first Node created in the program has creation index 0, the next
   * has creation index 1, and so on.
   * @return The the creation index. 
   */
  public long getCreationIndex(){
    return creationIndex;
  }
  
  public String getAccessibleDescription(){
    return getLabel();
  }
    
// ----------------------------------------------------------------------
// decoding of the encoded string constants
// ----------------------------------------------------------------------
  private final static String [] strings;
  
  static {
    String [] decoded = new String [34];
    int decodedCnt = 0;
    String encoded = "";
    int encodedLen = "".length();
    char partLen = '\u0007';
    int pos = -1;
    outer:
    while (true) {
      int key = 65;
      pos++;
      String part = encoded.substring (pos, pos+partLen);
      int stage = -1;
      while (true) {
        String plain = decryptString (key, toKeyChars (part));
        switch (stage) {
          case 0:
            decoded [decodedCnt++] = plain;
            if ((pos += partLen) < encodedLen) {
              partLen = encoded.charAt (pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded [decodedCnt++] = plain;
            if ((pos += partLen) < encodedLen) {
              partLen = encoded.charAt (pos);
              continue outer;
            }
            // switch to the second encoded block
            encoded = "";
            encodedLen = "".length();
            partLen = '\u0005';
            pos = -1;
            break;
        }
        key = 42;
        pos++;
        part = encoded.substring (pos, pos+partLen);
        stage = 0;
      }
    }
  }
  
  private static char[] toKeyChars (String s)
  {
    char [] chars = s.toCharArray ();
    if (chars.length < 2)
      chars [0] ^= 93;
    return chars;
  }
  
  private static String decryptString (int key, char[] data)
  {
    for (int dataCnt = data.length, i = 0; i < dataCnt; i ++)
    {
      int dataC = data [i];
      int keyI;
      switch (i % 7)
      {
        case 0:
          keyI = 76;
          break;
        case 1:
          keyI = 30;
          break;
        case 2:
          keyI = 114;
          break;
        case 3:
          keyI = 127;
          break;
        case 4:
          keyI = 64;
          break;
        case 5:
          keyI = 41;
          break;
        default:
          keyI = 93;
          break;
      }
      data [i] = (char) (dataC ^ (key ^ keyI));
    }
    return new String (data).intern ();
  }
  
  // ----------------------------------------------------------------------
  
  public interface GlobalProperties
  {
    /**
     * Gets the default allowed actions for nodes of this type.
     * @return A bitwise OR (logical OR) of the actions MOVE, RESIZE,
     * RESCALE, DELETE, and EDIT_LABEL that are allowed for all new nodes of this type.
     * @see Node#setAllowedActions(int)
     */    
    public int getAllowedActions();
    
    /**
     * Returns true, if nodes of this type use antialiased 
     * text in the labels.
     */
    public boolean useAntialiasedText();
    
    /**
     * Returns whether the default implementation is used for 
     * the label.
     * @see Node#drawLabel(Graphics2D, double, double, double, double, Matrix44, DrawingMode)
     */
    public boolean useDefaultLabel();
  }
}
// end of file Node.java
