/*
 * Plots the normal density for μ and σ typed into text fields, then shades and labels P(X≤a),
 * P(a≤X≤b) or P(X≥b) on a Zeichenflaeche. Every button click reaches actionPerformed, which
 * branches on the event source. The draw branch parses the four fields into the shared fields mu,
 * sigma, a and b, rescales, and redraws the axes, ticks and curve. Each probability branch first
 * re-sends a draw event so the values are fresh, then shades, prints a truncated numeric integral
 * and redraws the axes and ticks. Dragging the mouse sketches lines, and the help item or F1 opens
 * a modal HelpDialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class Normalverteilung extends JFrame implements ActionListener, MouseMotionListener
{
  private Zeichenflaeche fl;
  
  private JMenuBar jmb;
  private JMenu hilfeMenue;
  private JMenuItem hilfe;
  private HelpDialog hilfeDialog;
  private JTextArea hilfeTextArea;
  private String hilfeText = "Nach Eingabe der Parameter wird der Graph der zugehörigen Normalverteilung "+
                            "gezeichnet.";
  
  private JButton zeichnen;
  private JButton ende;
  private JButton kleiner;
  private JButton zwischen;
  private JButton groesser;
  private JLabel mu_label;
  private JLabel sigma_label;
  private JLabel a_label;
  private JLabel b_label;
  private JTextField mu_field;
  private JTextField sigma_field;
  private JTextField a_field;
  private JTextField b_field;
  private JPanel buttonPanel;
  private JPanel buttonPanel1;
  private JPanel buttonPanel2;
  private Polygon p;
  /**
   * These are the parameters last parsed by the draw branch; the probability branches read them
   * only after forcing that branch to run.
   */
  private double mu;
  private double sigma;
  private double a;
  private double b;
  
  public Normalverteilung()
  {
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    
    buttonPanel = new JPanel();
    buttonPanel1 = new JPanel();
    buttonPanel2 = new JPanel();
    buttonPanel.setLayout(new GridLayout(2,1));
    buttonPanel1.setLayout(new FlowLayout());
    buttonPanel2.setLayout(new FlowLayout());
  
    zeichnen = new JButton("Graph zeichnen");
    zeichnen.addActionListener(this);
    kleiner = new JButton("P(X\u2264a)");
    kleiner.addActionListener(this);
    zwischen = new JButton("P(a\u2264X\u2264b)");
    zwischen.addActionListener(this);
    groesser = new JButton("P(X\u2265b)");
    groesser.addActionListener(this);
    mu_label = new JLabel("\u03bc=",JLabel.RIGHT);
    // The default field values describe the standard normal with a = -1 and b = 1.
    mu_field = new JTextField("0.0",5);
    
    sigma_label = new JLabel("\u03c3=",JLabel.RIGHT);
    sigma_field = new JTextField("1.0",5);
    
    a_field = new JTextField("-1",5);
    b_field = new JTextField("1",5);
   
    a_label = new JLabel("a=",JLabel.RIGHT);
    b_label = new JLabel("b=",JLabel.RIGHT);
    
    ende = new JButton("Ende");
    ende.addActionListener(this);

    buttonPanel1.add(mu_label); 
    buttonPanel1.add(mu_field);
    buttonPanel1.add(sigma_label);
    buttonPanel1.add(sigma_field);
    buttonPanel1.add(a_label);
    buttonPanel1.add(a_field);
    buttonPanel1.add(b_label);
    buttonPanel1.add(b_field);
    buttonPanel2.add(zeichnen);
    buttonPanel2.add(kleiner);
    buttonPanel2.add(zwischen);
    buttonPanel2.add(groesser);
    buttonPanel2.add(ende);
    buttonPanel.add(buttonPanel1);
    buttonPanel.add(buttonPanel2);
    
    fl = new Zeichenflaeche();
    // The frame itself receives mouse motion from the Zeichenflaeche, which drives mouseDragged.
    fl.addMouseMotionListener(this);
    

    c.add(buttonPanel,BorderLayout.NORTH);
    c.add(fl,BorderLayout.CENTER);
    
    jmb = new JMenuBar();
    hilfeMenue = new JMenu("Hilfe");
    hilfe = new JMenuItem("Wie funktioniert das?",KeyEvent.VK_W);
    hilfe.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
    hilfe.addActionListener(this);
    hilfeMenue.add(hilfe);
    jmb.add(hilfeMenue);
    
    setJMenuBar(jmb);
  }; 

  /**
   * This is the Gauss density; for example, mu 0, sigma 1 and x 0 give 1/√(2π) ≈ 0.3989.
   */
  public double nv(double mu, double sigma, double x)
  {
    return 1.0/(sigma*Math.sqrt(2*Math.PI))*Math.exp(-(x-mu)*(x-mu)/(2*sigma*sigma));
  };
  
  /**
   * Computes a left Riemann sum of nv over 5000 steps from mu-3σ up to a, adds it to the start
   * constant, then truncates (not rounds) to three decimals, so 0.84159 becomes 841.59, then 841,
   * then 0.841. For example, mu 0, sigma 1 and a -1 give h = 2/5000 = 0.0004. If a lies at or left
   * of mu-3σ, the loop runs zero times and only the truncated constant is returned.
   */
  public double wahrscheinlichkeitLinksUnendlich(double mu, double sigma, double a)
	{
      // Anteil der Flaeche ausserhalb von mu-3*sigma
      double yr=0.001349898029;    
	  double h = (a-(mu-3*sigma))/5000.;
	  for (double x=mu-3*sigma; x<a; x+=h)
	  {
	    yr += (nv(mu,sigma,x)*h);
	  };
	  return (int) (1000*yr)/1000.0;
	};
	
	/**
	 * Mirrors the left case: it sums from b up to mu+3σ and adds the same constant for the part
	 * past the right edge. If b is at or beyond mu+3σ, only that constant remains.
	 */
	public double wahrscheinlichkeitRechtsUnendlich(double mu, double sigma, double b)
	{
      // Anteil der Flaeche ausserhalb von mu+3*sigma
      double yr=0.001349898029;    
	  double h = (mu+3*sigma-b)/5000.;
	  for (double x=b; x<mu+3*sigma; x+=h)
	  {
	    yr += (nv(mu,sigma,x))*h;
	  };
	  return (int) (1000*yr)/1000.0;
	};
	
  /**
   * No tail constant is added here. If b ≤ a, the loop does not run and 0.0 is returned, and
   * values of a or b beyond ±3σ are integrated as given.
   */
  public double wahrscheinlichkeitLinksRechts(double mu, double sigma, double a, double b)
	{
      double yr=0.;    
	  double h = (b-a)/5000.;
	  for (double x=a; x<b; x+=h)
	  {
	    yr += (nv(mu,sigma,x))*h;
	  };
	  return (int) (1000*yr)/1000.0;
	};
	
	/**
	 * The branches are separate ifs keyed on the event source, so only the branch for the clicked
	 * component runs. The probability branches call this method again with a synthetic event whose
	 * source is zeichnen.
	 */
	public void actionPerformed( ActionEvent e)
	{
	  if (e.getSource()==zeichnen)
	  {
	    fl.clearAll();
	    // Double.parseDouble throws NumberFormatException on text that is not a number. Any fields
	    // parsed before the bad one keep their new values.
	    mu = Double.parseDouble(mu_field.getText());
        sigma = Double.parseDouble(sigma_field.getText());
        a = Double.parseDouble(a_field.getText());
        b = Double.parseDouble(b_field.getText());
        
        // The horizontal range is exactly μ±3σ. The vertical range runs from -0.1 to 1.1 times the
        // peak 1/(σ√(2π)); for example, σ = 1 gives about -0.040 to 0.439, which leaves room below
        // the axis for labels.
        fl.setScale(mu-3*sigma, mu+3*sigma, -0.1/(sigma*(Math.sqrt(2*Math.PI))), 1.1/(sigma*(Math.sqrt(2*Math.PI))));
        fl.drawXAxis();
		fl.drawYAxis();
		fl.setPenTo(mu,0);
		// The color is saved so the blue ticks do not change the curve color.
		Color currentColor = fl.getColor();
		fl.setColor(Color.blue);
		// Each tick is made with two unscaled steps (5, then -10) from the axis point. The pen is
		// then moved for the name label, and 25 units further for the value truncated to two
		// decimals, so μ = 1.237 shows 1.23.
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*mu)/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu+sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc+\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu+sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu-sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc-\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu-sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setColor(currentColor);
	    
	    // The curve is drawn as 100 straight segments of width 6σ/100, for example steps of 0.06
	    // when σ = 1. The loop stops before mu+3σ, so the last point falls at or just short of the
	    // right edge.
	    fl.setPenTo(mu-3*sigma,nv(mu,sigma,mu-3*sigma));
	    for(double x=mu-3*sigma; x<mu+3*sigma; x=x+6*sigma/100)
	    {
	      fl.drawLineTo(x,nv(mu,sigma,x));
	    }
	  };
	  if(e.getSource()==kleiner)
	  {
	    // Re-running the draw branch clears the surface and re-reads all four fields, so the
	    // shading uses the values now in the text fields.
	    actionPerformed(new ActionEvent(zeichnen,ActionEvent.ACTION_PERFORMED, "zeichnen"));
	    fl.setPenTo(mu-3*sigma,nv(mu,sigma,mu-3*sigma));
	    Color currentColor = fl.getColor();
	    // currentFont is a fresh Dialog plain 12 font, not the font in use before, so the surface
	    // always ends up with that font after the label.
	    Font currentFont = new Font("Dialog",Font.PLAIN,12);
	    fl.setColor(new Color(255,200,150));
	    // Shading works column by column in unscaled coordinates, from the pen's column at mu-3σ
	    // up to the column of a. Each column is a vertical line starting at the y = 0 row.
	    for (int dot=fl.getPenXUnscaled(); dot<(int)fl.getUnscaledCoordinates(a,0).getX(); dot++)
	      {
		    fl.drawLineUnscaled(dot,
                                (int)fl.getUnscaledCoordinates(0,0).getY(),
                                dot,
                                (int)fl.getUnscaledCoordinates(0,nv(mu,sigma,fl.getPenX())).getY());
	      };
	    fl.setColor(currentColor);  
	    fl.setFont(new Font("Courier", Font.BOLD, 12));
		// The probability label sits at a quarter of the curve height at a, shifted 10 unscaled
		// units left.
		fl.setPenTo(a,nv(mu,sigma,a)/4);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(wahrscheinlichkeitLinksUnendlich(mu,sigma,a)+"", fl.getPenX(), fl.getPenY());
		fl.setFont(currentFont);
	    // The axes and the μ/σ ticks are drawn again after the shading, so the shading does not
	    // cover them.
	    fl.drawCoordinates();
	    fl.setPenTo(mu,0);
		fl.setColor(Color.blue);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*mu)/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu+sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc+\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu+sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu-sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc-\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu-sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setColor(currentColor);
	  };
	  if(e.getSource()==zwischen)
	  {
		actionPerformed(new ActionEvent(zeichnen,ActionEvent.ACTION_PERFORMED, "zeichnen"));
		// Shading starts at the column of a. If b lies left of a, the column loop runs zero times.
		fl.setPenTo(a,nv(mu,sigma,a));
	    Color currentColor = fl.getColor();
	    Font currentFont = new Font("Dialog",Font.PLAIN,12);
	    fl.setColor(new Color(255,200,150));
	    for (int dot=fl.getPenXUnscaled(); dot<(int)fl.getUnscaledCoordinates(b,0).getX(); dot++)
	      {
		    fl.drawLineUnscaled(dot,
                                (int)fl.getUnscaledCoordinates(0,0).getY(),
                                dot,
                                (int)fl.getUnscaledCoordinates(0,nv(mu,sigma,fl.getPenX())).getY());
	      };
	    fl.setColor(currentColor);  
	    fl.setFont(new Font("Courier", Font.BOLD, 12));
		// The label is centered between a and b horizontally, but its height comes from the curve
		// at a.
		fl.setPenTo((a+b)/2.,nv(mu,sigma,a)/4);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(wahrscheinlichkeitLinksRechts(mu,sigma,a,b)+"", fl.getPenX(), fl.getPenY());
		fl.setFont(currentFont);
	    fl.drawCoordinates();
	    fl.setPenTo(mu,0);
		fl.setColor(Color.blue);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*mu)/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu+sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc+\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu+sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu-sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc-\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu-sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setColor(currentColor);
	  };
	  if(e.getSource()==groesser)
	  {		  
		actionPerformed(new ActionEvent(zeichnen,ActionEvent.ACTION_PERFORMED, "zeichnen"));
	    fl.setPenTo(b,nv(mu,sigma,b));
	    Color currentColor = fl.getColor();
	    Font currentFont = new Font("Dialog",Font.PLAIN,12);
	    fl.setColor(new Color(255,200,150));
	    // This shades from the column of b to the right edge at mu+3σ. If b is beyond that edge,
	    // nothing is shaded.
	    for (int dot=fl.getPenXUnscaled(); dot<(int)fl.getUnscaledCoordinates(mu+3*sigma,0).getX(); dot++)
	      {
		    fl.drawLineUnscaled(dot,
                                (int)fl.getUnscaledCoordinates(0,0).getY(),
                                dot,
                                (int)fl.getUnscaledCoordinates(0,nv(mu,sigma,fl.getPenX())).getY());
	      };
	    fl.setColor(currentColor);
	    fl.setFont(new Font("Courier", Font.BOLD, 12));
		fl.setPenTo(b,nv(mu,sigma,b)/4);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(wahrscheinlichkeitRechtsUnendlich(mu,sigma,b)+"", fl.getPenX(), fl.getPenY());  
	    fl.setFont(currentFont);
	    fl.drawCoordinates();
	    fl.setPenTo(mu,0);
		fl.setColor(Color.blue);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*mu)/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu+sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc+\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu+sigma))/100.0, fl.getPenX(), fl.getPenY());
	    fl.setPenTo(mu-sigma,0);
		fl.stepLineToUnscaled(0,5);
		fl.stepLineToUnscaled(0,-10);
		fl.stepPenToUnscaled(-10,0);
		fl.drawString(" \u03bc-\u03c3", fl.getPenX(), fl.getPenY());
		fl.stepPenToUnscaled(0,25);
	    fl.drawString(" "+(int)(100*(mu-sigma))/100.0, fl.getPenX(), fl.getPenY());	  
	    fl.setColor(currentColor);
	  };
	  if (e.getSource()==hilfe)
          {
    	    // The HelpDialog constructor shows the modal dialog itself, so this call returns only
    	    // when the dialog is closed. A new dialog is built on every request.
    	    hilfeDialog = new HelpDialog(this,
		       			 "Wie funktioniert das?",
		      			 true,
		      			 hilfeText);
          };
	  if(e.getSource()==ende)
	  {
            // Ende ends the whole JVM, the same as closing the window.
            System.exit(0);
	  };  
	};
	
	/**
	 * This method is required by MouseMotionListener; plain movement draws nothing.
	 */
	public void mouseMoved(MouseEvent e)
	{
	};
	
	public void mouseDragged(MouseEvent e)
	{
	  // The event coordinates are relative to the Zeichenflaeche, because the listener is
	  // registered on it, so they are passed on as unscaled coordinates.
	  fl.drawLineToUnscaled(e.getX(),e.getY());
	};
	  
  public static void main( String args[])
  {
    Normalverteilung mf = new Normalverteilung();
    mf.setSize(540,600);
    mf.setTitle("Normalverteilung");
    mf.setVisible(true);
    // Without this handler, closing a JFrame would only hide it; here closing exits the JVM.
    mf.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
      System.exit(0);
      };
    });
  };
};
