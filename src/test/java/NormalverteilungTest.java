/*
 * Starts the real program once through main, then checks its window, buttons, fields, help dialog
 * and canvas from the test thread. starten finds the Normalverteilung frame and its Zeichenflaeche
 * and stores both in static fields, which every test shares, so the tests see each other's field
 * values and drawings. klicken fills the four fields and presses a button in a single event-thread
 * task. malen paints the canvas into a white image, and zaehlen counts pixels of one colour in a
 * column range, with pixelX turning model x values into pixel columns for those ranges.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the program as main starts it: fields and buttons are found by their text, clicked on
 * the event thread, and what the canvas drew is read by painting it into an image.
 */
public class NormalverteilungTest {

  /**
   * RGB value of the fill colour that the shading tests count, so shaded pixels can be told apart
   * from the black curve and axes.
   */
  private static final int SCHATTIERUNG = new Color(255, 200, 150).getRGB();

  /**
   * Set once in starten and reused by every test, so each test must set the fields it relies on
   * itself.
   */
  private static Normalverteilung fenster;
  private static Zeichenflaeche fl;

  @BeforeClass
  public static void starten() {
    // main has to have built and registered the frame when it returns, otherwise the lookup below
    // finds nothing and fenster stays null.
    Normalverteilung.main(new String[0]);
    for (Frame f : Frame.getFrames()) {
      if (f instanceof Normalverteilung) {
        fenster = (Normalverteilung)f;
      }
    }
    // The canvas is the first Zeichenflaeche in a depth-first walk of the frame.
    fl = (Zeichenflaeche)suchen(fenster, Zeichenflaeche.class, null);
  }

  private static Component suchen(Container c, Class<?> art, String text) {
    // A JMenu's getComponents does not list its menu items, so menus are searched through
    // getMenuComponents instead.
    Component[] kinder = c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents();
    for (Component k : kinder) {
      // A null text matches any component of the given type. Otherwise only buttons and labels can
      // match, by exact text, so a text field is never found by its contents.
      if (art.isInstance(k) && (text == null
          || k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())
          || k instanceof JLabel && text.equals(((JLabel)k).getText()))) {
        return k;
      }
      // Depth-first: a match deeper in an earlier child wins over a later sibling, and the first
      // hit ends the search.
      if (k instanceof Container) {
        Component gefunden = suchen((Container)k, art, text);
        if (gefunden != null) {
          return gefunden;
        }
      }
    }
    return null;
  }

  private static AbstractButton knopf(Container c, String text) {
    AbstractButton k = (AbstractButton)suchen(c, AbstractButton.class, text);
    // Uses the searched text as the failure message, so a missing button names itself.
    assertNotNull(text, k);
    return k;
  }

  /** The field that stands right after its label, e.g. "a=". */
  private static JTextField feld(String label) {
    Component l = suchen(fenster, JLabel.class, label);
    Container zeile = l.getParent();
    // Assumes the field is the very next child after its label in the same parent. A missing label
    // gives a NullPointerException here, and a different next child gives a ClassCastException.
    return (JTextField)zeile.getComponent(zeile.getComponentZOrder(l) + 1);
  }

  private static void aufEdt(Runnable r) throws Exception {
    // Blocks until the task has run on the event thread, so the next assertion sees its effects.
    SwingUtilities.invokeAndWait(r);
  }

  private static void klicken(String knopf, String mu, String sigma, String a, String b) throws Exception {
    aufEdt(() -> {
      feld("\u03bc=").setText(mu);
      feld("\u03c3=").setText(sigma);
      feld("a=").setText(a);
      feld("b=").setText(b);
      // doClick runs the button's listeners right away on this event-thread call, after all four
      // fields have been set.
      knopf(fenster, knopf).doClick();
    });
  }

  private static BufferedImage malen(Zeichenflaeche z) throws Exception {
    // Sized from the component, so it must already have a non-zero width and height. BufferedImage
    // rejects zero.
    BufferedImage bild = new BufferedImage(z.getWidth(), z.getHeight(), BufferedImage.TYPE_INT_RGB);
    aufEdt(() -> {
      Graphics g = bild.getGraphics();
      // White background and black default colour, so every pixel left white was not drawn by the
      // canvas.
      g.setColor(Color.white);
      g.fillRect(0, 0, bild.getWidth(), bild.getHeight());
      g.setColor(Color.black);
      z.paint(g);
      g.dispose();
    });
    return bild;
  }

  private static int zaehlen(BufferedImage bild, int farbe, int vonX, int bisX) {
    int n = 0;
    // Clamps the range to the image. bisX is exclusive, so a range of 0 to pixelX(-1) stops just
    // before a's column.
    for (int x = Math.max(vonX, 0); x < Math.min(bisX, bild.getWidth()); x++) {
      for (int y = 0; y < bild.getHeight(); y++) {
        if (bild.getRGB(x, y) == farbe) {
          n++;
        }
      }
    }
    return n;
  }

  private static int pixelX(double x) {
    // Converts a model x to a pixel column, with y fixed at 0 because only x matters, and
    // truncates toward zero.
    return (int)fl.getUnscaledCoordinates(x, 0).getX();
  }

  @Test
  public void startZeigtFensterMitKnoepfenUndFeldern() {
    assertEquals("Normalverteilung", fenster.getTitle());
    for (String text : new String[] {"Graph zeichnen", "P(X\u2264a)", "P(a\u2264X\u2264b)", "P(X\u2265b)", "Ende"}) {
      assertTrue(text, knopf(fenster, text).isShowing());
    }
    for (String label : new String[] {"\u03bc=", "\u03c3=", "a=", "b="}) {
      assertTrue(label, feld(label).isShowing());
    }
    AbstractButton ende = knopf(fenster, "Ende");
    // The Ende button must lie wholly inside its parent's area and not be clipped.
    assertTrue(new Rectangle(ende.getParent().getSize()).contains(ende.getBounds()));
  }

  @Test
  public void graphZeichnenZeichnetKurveUndAchsen() throws Exception {
    klicken("Graph zeichnen", "0", "1", "-1", "1");
    // The canvas must report the same font as its container.
    assertEquals(fl.getParent().getFont(), fl.getFont());
    BufferedImage bild = malen(fl);
    assertTrue(zaehlen(bild, Color.black.getRGB(), 0, fl.getWidth()) > 100);
    // The curve crosses the row of the density at mu+sigma near mu+sigma.
    int zeile = (int)fl.getUnscaledCoordinates(0, fenster.nv(0, 1, 1)).getY();
    boolean kurve = false;
    // Allows three pixels either side of x=1, since truncation and line width can shift the
    // curve's column.
    for (int x = pixelX(1) - 3; x <= pixelX(1) + 3; x++) {
      kurve |= bild.getRGB(x, zeile) != Color.white.getRGB();
    }
    assertTrue(kurve);
  }

  @Test
  public void kleinerSchattiertLinksVonA() throws Exception {
    klicken("P(X\u2264a)", "0", "1", "-1", "1");
    BufferedImage bild = malen(fl);
    assertTrue(zaehlen(bild, SCHATTIERUNG, 0, pixelX(-1)) > 100);
    assertEquals(0, zaehlen(bild, SCHATTIERUNG, pixelX(-1), fl.getWidth()));
    // A delta of 0 needs the method to return exactly this three-decimal value.
    assertEquals(0.158, fenster.wahrscheinlichkeitLinksUnendlich(0, 1, -1), 0);
  }

  @Test
  public void zwischenSchattiertZwischenAUndB() throws Exception {
    klicken("P(a\u2264X\u2264b)", "0", "1", "-1", "1");
    BufferedImage bild = malen(fl);
    assertTrue(zaehlen(bild, SCHATTIERUNG, pixelX(-1), pixelX(1)) > 100);
    assertEquals(0, zaehlen(bild, SCHATTIERUNG, 0, pixelX(-1)) + zaehlen(bild, SCHATTIERUNG, pixelX(1), fl.getWidth()));
    assertEquals(0.682, fenster.wahrscheinlichkeitLinksRechts(0, 1, -1, 1), 0);
  }

  @Test
  public void groesserSchattiertRechtsVonB() throws Exception {
    klicken("P(X\u2265b)", "0", "1", "-1", "1");
    BufferedImage bild = malen(fl);
    assertTrue(zaehlen(bild, SCHATTIERUNG, pixelX(1), fl.getWidth()) > 100);
    assertEquals(0, zaehlen(bild, SCHATTIERUNG, 0, pixelX(1)));
    assertEquals(0.158, fenster.wahrscheinlichkeitRechtsUnendlich(0, 1, 1), 0);
  }

  @Test
  public void ziehenDerMausZeichnetLinien() throws Exception {
    klicken("Graph zeichnen", "0", "1", "-1", "1");
    // Checks that the point between the two drag positions is blank before dragging.
    assertEquals(Color.white.getRGB(), malen(fl).getRGB(70, 30));
    aufEdt(() -> {
      for (int x : new int[] {20, 120}) {
        // Two drags at y=30, first at x=20 and then at x=120. The loop below expects the canvas to
        // have drawn a line joining them through columns 40 to 99.
        fl.dispatchEvent(new MouseEvent(fl, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                                        MouseEvent.BUTTON1_DOWN_MASK, x, 30, 0, false));
      }
    });
    BufferedImage bild = malen(fl);
    for (int x = 40; x < 100; x++) {
      assertNotEquals(Color.white.getRGB(), bild.getRGB(x, 30));
    }
  }

  @Test
  public void hilfeOeffnetUndSchliesstDialog() throws Exception {
    // invokeLater instead of invokeAndWait, so that if the dialog blocks inside doClick the test
    // thread is not held up. The loop then polls for up to 100 × 50 ms, about five seconds.
    SwingUtilities.invokeLater(() -> knopf(fenster, "Wie funktioniert das?").doClick());
    JDialog dialog = null;
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          dialog = (JDialog)w;
        }
      }
    }
    assertNotNull(dialog);
    assertEquals("Wie funktioniert das?", dialog.getTitle());
    JTextArea text = (JTextArea)suchen(dialog, JTextArea.class, null);
    assertTrue(text.getText().startsWith("Nach Eingabe der Parameter"));
    AbstractButton schliessen = knopf(dialog, "Hilfefenster schliessen");
    aufEdt(() -> schliessen.doClick());
    // invokeAndWait has returned, so the close button's listener has already run.
    assertFalse(dialog.isShowing());
  }

  @Test
  public void zeichenflaecheZeichnetOvalUndMeldetFarbeUndSchrift() throws Exception {
    Zeichenflaeche z = new Zeichenflaeche();
    z.setSize(400, 400);
    // Twenty model units across 400 pixels is 20 pixels per unit, so x from -5 to 5 falls on
    // columns 100 to 300, the range counted below.
    z.setScale(-10, 10, -10, 10);
    z.drawOval(-5, 5, 10, 10);
    assertTrue(zaehlen(malen(z), Color.black.getRGB(), 100, 301) > 100);
    // getColor and getFont report what was set last, also before the canvas is shown.
    Font f = new Font("Courier", Font.BOLD, 12);
    z.setColor(Color.blue);
    z.setFont(f);
    assertEquals(Color.blue, z.getColor());
    assertEquals(f, z.getFont());
  }

  @Test
  public void grenzfaelleDerWahrscheinlichkeitenUndDesMassstabs() {
    // Edge cases: a bound four sigma to the left, a reversed interval a>b that must give 0.0, and
    // a five-value scale array that setScale must reject with ArrayIndexOutOfBoundsException.
    assertEquals(0.001, fenster.wahrscheinlichkeitLinksUnendlich(0, 1, -4), 0);
    assertEquals(0.0, fenster.wahrscheinlichkeitLinksRechts(0, 1, 1, -1), 0);
    try {
      fl.setScale(new double[5]);
      fail("setScale mit fuenf Werten");
    } catch (ArrayIndexOutOfBoundsException e) {
      // erwartet
    }
  }
}
