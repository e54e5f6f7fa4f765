/*
 * Shows a given help text in a read-only, word-wrapped text area inside a scroll pane, with a
 * button that disposes the dialog. Everything is built and shown in the constructor, so creating
 * an instance displays it. When modal is true, the constructor returns only after the dialog is
 * closed.
 */
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// Hilfedialog

public class HelpDialog extends JDialog
{
  
  private JButton ende;
  private JScrollPane hilfeScrollPane;
  private JTextArea hilfeTextArea;
  private Container c;
  private GridBagLayout gbl;
  private GridBagConstraints gbc;	
  
  public HelpDialog(Frame parent, String title, boolean modal, String hilfe)
  {
    super(parent,title,modal);
    setSize(300,300);
  // Gridbaglayout
  
    c = getContentPane();
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    c.setLayout(gbl);
      
    hilfeTextArea = new JTextArea(hilfe);
    hilfeTextArea.setRows(30);
    hilfeTextArea.setLineWrap(true);
    hilfeTextArea.setWrapStyleWord(true);
    hilfeTextArea.setEditable(false);
    hilfeScrollPane = new JScrollPane(hilfeTextArea);
    ende = new JButton("Hilfefenster schliessen");
    // The listener checks the event source even though it is registered only on this button, so a
    // click always disposes the dialog.
    ende.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
      if(e.getSource()==ende)
      {
      dispose();
      };
      };
    });
  
    // The scroll pane spans grid rows 0 to 3. Weights of 1.0 and fill BOTH give it all extra
    // space, so it grows with the dialog.
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 4;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill=GridBagConstraints.BOTH;
    gbl.setConstraints(hilfeScrollPane,gbc);
    c.add(hilfeScrollPane);
    // Zero weights and fill NONE keep the button at its natural size in row 4, directly below the
    // scroll pane's four rows; gridx stays 0 from before.
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.gridy = 4;
    gbc.fill=GridBagConstraints.NONE;
    gbl.setConstraints(ende,gbc);
    c.add(ende);
    
  setVisible(true);
  };
};
