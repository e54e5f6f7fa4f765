/*
 * A drawing canvas that records every drawing request as an entry in a list and replays the whole
 * list in order whenever paint runs, so the picture survives repaints. Methods taking doubles map
 * world coordinates to pixels through the scale and center fields set by setScale, flipping y so
 * larger world values appear higher. The Unscaled variants take pixels directly. A pen position
 * kept in world units lets the line-to, step and vector calls continue from the last end point.
 * setScale must run once the component has its size and before any scaled call, because the scale
 * fields start at zero.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

public class Zeichenflaeche extends Canvas {

  private Graphics gr;

  private double currentX = 0;
  private double currentY = 0;

  /**
   * Recorded actions in call order; paint replays them and clearAll replaces the list.
   */
  private LinkedList l;

  /**
   * One recorded step. The what string selects which fields paint reads: x1 to y2 as line ends or
   * as an oval's x, y, width and height, paramString for text, and c or f for state changes.
   */
  private class Action {

    public String what;
    public String paramString;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public Color c;
    public Font f;

    public Action(String was, int x1_neu, int y1_neu, int x2_neu, int y2_neu) {
      this.what = was;
      this.x1 = x1_neu;
      this.y1 = y1_neu;
      this.x2 = x2_neu;
      this.y2 = y2_neu;
    }

    public Action(String was, int x1_neu, int y1_neu, int x2_neu, int y2_neu, String s) {
      this.what = was;
      this.x1 = x1_neu;
      this.y1 = y1_neu;
      this.x2 = x2_neu;
      this.y2 = y2_neu;
      this.paramString = s;
    }

    public Action(String was, Color c_neu) {
      this.what = was;
      this.x1 = 0;
      this.y1 = 0;
      this.x2 = 0;
      this.y2 = 0;
      this.c = c_neu;
    }

    public Action(String was, Font f_neu) {
      this.what = was;
      this.x1 = 0;
      this.y1 = 0;
      this.x2 = 0;
      this.y2 = 0;
      this.f = f_neu;
    }

    public String getString() {
      return (this.paramString);
    }

    public String getAction() {
      return (this.what);
    }
  }

  public Zeichenflaeche() {
    super();
    this.gr = null;
    this.l = new LinkedList();
    this.setBackground(Color.white);
  }

  /**
   * Colour and font changes affect only the entries after them in the list, so list order decides
   * how each shape looks; entries with any other name are skipped.
   */
  public void paint(Graphics g) {
    Iterator iter = l.iterator();
    while (iter.hasNext()) {
      Action a = (Action)iter.next();
      if (a.getAction().equals("drawLine")) {
        g.drawLine(a.x1, a.y1, a.x2, a.y2);
      }
      if (a.getAction().equals("drawOval")) {
        g.drawOval(a.x1, a.y1, a.x2, a.y2);
      }
      if (a.getAction().equals("drawString")) {
        g.drawString(a.getString(), a.x1, a.y1);
      }
      if (a.getAction().equals("setColor")) {
        g.setColor(a.c);
      }
      if (a.getAction().equals("setFont")) {
        g.setFont(a.f);
      }
    }
  }

  private double xScale;
  private double yScale;
  private double xMin;
  private double yMin;
  private double xMax;
  private double yMax;
  private int xCenter;
  private int yCenter;

  public void drawLineUnscaled(int x1, int y1, int x2, int y2) {
    l.add(new Action("drawLine", x1, y1, x2, y2));
    // Converts the pixel end back to world units so the pen stays in world coordinates. For
    // example, with xCenter 200 and xScale 20, x2 = 240 gives currentX 2.0.
    currentX = (x2 - xCenter) / xScale;
    currentY = (-(y2 - yCenter)) / yScale;
    repaint();
  }

  public void drawLine(double x1, double y1, double x2, double y2) {
    l.add(new Action("drawLine", (int)(x1 * xScale + xCenter), (int)(-y1 * yScale + yCenter), (int)(x2 * xScale + xCenter), (int)(-y2 * yScale + yCenter)));
    currentX = x2;
    currentY = y2;
    repaint();
  }

  public void drawLineToUnscaled(int x, int y) {
    l.add(new Action("drawLine", (int)(currentX * xScale + xCenter), (int)(-currentY * yScale + yCenter), x, y));
    currentX = (x - xCenter) / xScale;
    currentY = (-(y - yCenter)) / yScale;
    repaint();
  }

  public void stepLineToUnscaled(int xAdd, int yAdd) {
    l.add(new Action("drawLine", (int)(currentX * xScale + xCenter), (int)(-currentY * yScale + yCenter), (int)(currentX * xScale + xCenter) + xAdd, (int)(-currentY * yScale + yCenter) + yAdd));
    // Recomputed from the truncated pixel start so that repeated steps add up in whole pixels and
    // match the end of the drawn line.
    currentX = (1.0 * (int)(currentX * xScale + xCenter) + xAdd - xCenter) / xScale;
    currentY = (-((int)(-currentY * yScale + yCenter) + yAdd - yCenter)) / yScale;
    repaint();
  }

  public void drawVectorUnscaled(int x1, int y1, int x2, int y2) {
    int xAdd1, yAdd1;
    int xAdd2, yAdd2;
    double u1x, u1y;
    int a;
    l.add(new Action("drawLine", x1, y1, x2, y2));

    if (x2 - x1 != 0) {
      // For dx > 0, u1y and u1x are the x and y parts of the unit direction from start to end. For
      // dx < 0 they point backwards, which the sign flip below corrects.
      u1x = (+1.0 * (y2 - y1) / (x2 - x1)) / Math.sqrt(1.0 * (y2 - y1) * (y2 - y1) / ((x2 - x1) * (x2 - x1)) + 1);
      u1y = (+1.0) / Math.sqrt(1.0 * (y2 - y1) * (y2 - y1) / ((x2 - x1) * (x2 - x1)) + 1);
    } else {
      if (y2 > y1) {
        u1x = +1.0;
      } else {
        u1x = -1.0;
      }
      u1y = 0;
    }

    // The arrow length in pixels; a / 2 is integer division, giving a half-width of 3.
    a = 7; //Pfeillänge
    // The barbs sit 7 pixels back from the tip and 3 pixels to either side. For a line pointing
    // right, u1x = 0 and u1y = 1, giving (-7, 3) and (-7, -3).
    xAdd1 = (int)(-a * u1y - a / 2 * u1x);
    yAdd1 = (int)(-a * u1x + a / 2 * u1y);
    xAdd2 = (int)(-a * u1y + a / 2 * u1x);
    yAdd2 = (int)(-a * u1x - a / 2 * u1y);
    if (x2 < x1) {
      xAdd1 = -xAdd1;
      xAdd2 = -xAdd2;
      yAdd1 = -yAdd1;
      yAdd2 = -yAdd2;
    }
    xAdd1 += x2;
    yAdd1 += y2;
    xAdd2 += x2;
    yAdd2 += y2;

    // Three lines close the arrowhead triangle at the tip.
    l.add(new Action("drawLine", x2, y2, xAdd1, yAdd1));
    l.add(new Action("drawLine", xAdd1, yAdd1, xAdd2, yAdd2));
    l.add(new Action("drawLine", xAdd2, yAdd2, x2, y2));

    currentX = (x2 - xCenter) / xScale;
    currentY = (-(y2 - yCenter)) / yScale;
    repaint();
  }

  public void drawVector(double x1, double y1, double x2, double y2) {
    drawVectorUnscaled((int)(x1 * xScale + xCenter), (int)(-y1 * yScale + yCenter), (int)(x2 * xScale + xCenter), (int)(-y2 * yScale + yCenter));
    // Overrides the rounded pen position that drawVectorUnscaled left, so the pen holds the exact
    // world end.
    currentX = x2;
    currentY = y2;
    repaint();
  }

  /**
   * Moves the pen without recording anything, using the same pixel arithmetic as
   * stepLineToUnscaled.
   */
  public void stepPenToUnscaled(int xAdd, int yAdd) {
    currentX = (1.0 * (int)(currentX * xScale + xCenter) + xAdd - xCenter) / xScale;
    currentY = (-((int)(-currentY * yScale + yCenter) + yAdd - yCenter)) / yScale;
  }

  public void drawLineTo(double x, double y) {
    l.add(new Action("drawLine", (int)(currentX * xScale + xCenter), (int)(-currentY * yScale + yCenter), (int)(x * xScale + xCenter), (int)(-y * yScale + yCenter)));
    currentX = x;
    currentY = y;
    repaint();
  }

  public void drawString(String s, double x, double y) {
    // paint uses only x1 and y1 as the text's baseline start. The pen is not moved.
    l.add(new Action("drawString", (int)(x * xScale + xCenter), (int)(-y * yScale + yCenter), (int)(x * xScale + xCenter), (int)(-y * yScale + yCenter), s));
    repaint();
  }

  public void drawStringUnscaled(String s, int x, int y) {
    l.add(new Action("drawString", x, y, x, y, s));
    repaint();
  }

  /**
   * x2 and y2 are the width and height handed to Graphics.drawOval.
   */
  public void drawOvalUnscaled(int x1, int y1, int x2, int y2) {
    l.add(new Action("drawOval", x1, y1, x2, y2));
    repaint();
  }

  public void drawOval(double x1, double y1, double a, double b) {
    // (x1, y1) is the upper left corner of the oval's box, as in drawOvalUnscaled.
    l.add(new Action("drawOval", (int)(x1 * xScale + xCenter), (int)(-y1 * yScale + yCenter), (int)(a * xScale), (int)(b * yScale)));
    repaint();
  }

  public void drawCoordinates() {
    drawXAxis();
    drawYAxis();
  }

  /**
   * Draws the axis line and the tick marks, labels the first tick spacing, and then restores the
   * pen.
   */
  public void drawXAxis() {
    double oldX, oldY;
    oldX = currentX;
    oldY = currentY;
    drawLine(xMin, 0, xMax, 0);

    // temp starts as the world width of 100 pixels, and its decimal string picks a power of ten. k
    // counts leading zeros and i is the position of the point. With xScale 20, "5.0" gives k 0 and
    // i 1, so 10 is divided down to 1, and ticks fall every unit (20 px).
    double temp = 100 / xScale;
    String tempS = "" + temp;

    int i, k;
    for (k = 0; k < tempS.length() && tempS.charAt(k) == '0'; k++);
    i = tempS.indexOf('.');
    temp = Math.pow(10, i - k);
    if (temp >= 1) {
      temp /= 10;
    }
    // The (int) cast truncates toward zero, so the first tick is the multiple of temp nearest zero
    // that is not past xMin.
    for (double j = temp * (int)(xMin / temp); j < xMax; j += temp) {
      setPenTo(j, 0);
      // Draws from 5 px below the axis to 5 px above it, which makes a 10-pixel tick crossing the
      // axis.
      stepLineToUnscaled(0, 5);
      stepLineToUnscaled(0, -10);
    }
    // Places the label 7 px left of and 20 px below the origin, then one tick spacing to the right
    // in world units.
    setPenToUnscaled(xCenter - 7, yCenter + 20);
    setPenTo(getPenX() + temp, getPenY());
    drawString("" + temp, getPenX(), getPenY());
    // Ticks moved the pen, so it is put back where the caller left it.
    setPenTo(oldX, oldY);
  }

  public void drawYAxis() {
    double oldX, oldY;
    oldX = currentX;
    oldY = currentY;
    drawLine(0, yMin, 0, yMax);

    double temp = 100 / yScale;
    String tempS = "" + temp;

    int i, k;
    for (k = 0; k < tempS.length() && tempS.charAt(k) == '0'; k++);
    i = tempS.indexOf('.');
    temp = Math.pow(10, i - k);
    if (temp >= 1) {
      temp /= 10;
    }
    for (double j = temp * (int)(yMin / temp); j < yMax; j += temp) {
      setPenTo(0, j);
      stepLineToUnscaled(5, 0);
      stepLineToUnscaled(-10, 0);
    }
    // For the y axis, the label starts 20 px left of the origin and one tick spacing up.
    setPenToUnscaled(xCenter - 20, yCenter + 5);
    setPenTo(getPenX(), getPenY() + temp);
    drawString("" + temp, getPenX(), getPenY());
    setPenTo(oldX, oldY);
  }

  /**
   * Inverse of the world-to-pixel mapping; y is negated because pixel rows grow downwards.
   */
  public void setPenToUnscaled(int x, int y) {
    currentX = (x - xCenter) / xScale;
    currentY = (-(y - yCenter)) / yScale;
  }

  public void setPenTo(double x, double y) {
    currentX = x;
    currentY = y;
  }

  public double getPenX() {
    return (currentX);
  }

  public double getPenY() {
    return (currentY);
  }

  /**
   * Forward mapping, truncated to whole pixels.
   */
  public int getPenXUnscaled() {
    return ((int)(currentX * xScale + xCenter));
  }

  public int getPenYUnscaled() {
    return ((int)(-currentY * yScale + yCenter));
  }

  public Point getUnscaledCoordinates(double x, double y) {
    return (new Point((int)(x * xScale + xCenter), (int)(-y * yScale + yCenter)));
  }

  public void setColor(Color c) {
    l.add(new Action("setColor", c));
    repaint();
  }

  public Color getColor() {
    // The colour of the last recorded setColor action, else the one that paint starts with.
    Action a = letzteAction("setColor");
    return (a == null ? this.getForeground() : a.c);
  }

  public void setFont(Font f) {
    l.add(new Action("setFont", f));
    repaint();
  }

  public Font getFont() {
    // The font of the last recorded setFont action, else the component's font.
    Action a = letzteAction("setFont");
    return (a == null ? super.getFont() : a.f);
  }

  /**
   * Scans the whole list and returns the last action with this name, or null if there is none.
   */
  private Action letzteAction(String was) {
    Action letzte = null;
    Iterator iter = l.iterator();
    while (iter.hasNext()) {
      Action a = (Action)iter.next();
      if (a.getAction().equals(was)) {
        letzte = a;
      }
    }
    return (letzte);
  }

  /**
   * Scale is pixels per world unit, and the center is the pixel of world zero. Width 400 with x
   * from -10 to 10 gives xScale 20 and xCenter 200. Actions already recorded keep their old pixel
   * values.
   */
  public void setScale(double xmin, double xmax, double ymin, double ymax) {
    xMin = xmin;
    xMax = xmax;
    yMin = ymin;
    yMax = ymax;
    xScale = this.getWidth() / (xmax - xmin);
    yScale = this.getHeight() / (ymax - ymin);
    xCenter = (int)((-xmin) * xScale);
    yCenter = (int)((ymax) * yScale);
  }

  public void setScale(double[] scale) {
    // Expects xmin, xmax, ymin and ymax in that order.
    if (scale.length != 4) {
      throw new ArrayIndexOutOfBoundsException("4 elements required!");
    }
    xMin = scale[0];
    xMax = scale[1];
    yMin = scale[2];
    yMax = scale[3];
    xScale = this.getWidth() / (xMax - xMin);
    yScale = this.getHeight() / (yMax - yMin);
    xCenter = (int)((-xMin) * xScale);
    yCenter = (int)((yMax) * yScale);
  }

  /**
   * Also drops the colour and font changes, so getColor and getFont fall back to the component's
   * values. The pen and the scale are left unchanged.
   */
  public void clearAll() {
    this.l = new LinkedList();
    repaint();
  }
}
