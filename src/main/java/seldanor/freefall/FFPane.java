/*
 * Builds the whole screen and routes button actions to the model and graphs. A row of three tab
 * groups holds the simulation canvas with a help page, a measurement table, and distance and speed
 * graphs, with a row of controls below. The constructor registers the table and both graphs to
 * receive samples from the model, and the graphs also as callbacks. After that the model drives
 * them, while actionPerformed starts, resets and configures them by action command.
 */
package seldanor.freefall;

import seldanor.util.Graph;
import seldanor.util.Measurements;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FFPane extends JPanel implements ActionListener, ChangeListener {
  private FFModel model;
  private Measurements mittaukset;
  private Graph graph1;
  private Graph graph2;
  public void reset() {
    
  }
  private JToggleButton mittaButton;
  ResourceBundle messages;
  public FFPane(Locale locale) {
    // getBundle throws MissingResourceException when no bundle named seldanor.freefall.Viestit is
    // found for the locale or its fallbacks.
    messages =
      ResourceBundle.getBundle("seldanor.freefall.Viestit",
                               locale);
    model = new FFModel();
    JTabbedPane jtb1 = new JTabbedPane();
    jtb1.addTab(messages.getString("otsikko"), model);
    JEditorPane jep = new JEditorPane();
    jep.setEditable(false);
    // The help file name comes from the bundle and is resolved relative to FFPane's package; if it
    // is missing or fails to load, the help tab is simply left out.
    URL helppi = FFPane.class.getResource(messages.getString("avustus.html"));

    if(helppi != null) {
      try {
        jep.setPage(helppi);
        JScrollPane jeppane = new JScrollPane(jep);
        jeppane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jeppane.setPreferredSize(new Dimension(400, 300));
        jtb1.addTab(messages.getString("avustus"), jeppane);
      } catch(IOException e) {
        System.err.println("bad url: " + helppi);
      }
    }
    else {
      System.err.println("File " + messages.getString("avustus.html") +
                         "not found!");
    }
    mittaukset = new Measurements();
    mittaukset.setXTitle("t/s");
    mittaukset.setValues1Title("s/m");
    mittaukset.setSize(2*mittaukset.getColWidth(), 300);
    JTabbedPane jtb = new JTabbedPane();
    jtb.addTab(messages.getString("mittaukset"), mittaukset);

    JTabbedPane jtb2 = new JTabbedPane();

    // Distance graph: config 1 plus 16, the flag the mittaButton toggle removes and restores; the
    // axes span 0 to 2.4 s and 0 to 20 m, matching maxTime 2400 ms and the 20 m cap in FFModel.
    graph1 = new Graph(model);
    graph1.setSize(400, 300);
    graph1.setConfig(1);
    graph1.addConfig(16);
    graph1.setXInterval(0, 2.4);
    graph1.setV1Interval(0, 20);

    
    graph1.values1title = "s/m";
    graph1.xtitle = "t/s";

    // s and ds match names that FFModel.getValue answers.
    graph1.values1symbol = "s";
    graph1.values1derivative = "ds";

    jtb2.addTab(messages.getString("(t,s)-koord."), graph1);
    
    graph2 = new Graph(model);
    graph2.values1title = "v / m/s";
    graph2.xtitle = "t/s";

    // FFModel.mittaus checks for the symbol v and then sends this graph speed instead of distance.
    graph2.values1symbol = "v";
    graph2.values1derivative = "dv";
    
    graph2.setXInterval(0, 2.4);
    graph2.setV1Interval(0, 20);
    graph2.setConfig(1);
    graph2.addConfig(16);

    graph2.setSize(400, 300);
    jtb2.addTab(messages.getString("(t,v)-koord."), graph2);
    jtb2.addChangeListener(this);
    // Grid row 1 holds the three tab groups in columns 0 to 2; row 2 puts each control group under
    // its column.
    final GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    this.setLayout(gbl);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(jtb1, gbc);
    this.add(jtb1);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbl.setConstraints(jtb, gbc);
    this.add(jtb);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbl.setConstraints(jtb2, gbc);
    this.add(jtb2);


    JPanel buttonpanel1 = new JPanel();
    JButton resetButton = new JButton(messages.getString("alkuun"));
    resetButton.setActionCommand("reset");
    resetButton.addActionListener(this);
    JButton mittaaButton = new JButton(messages.getString("mittaa"));
    mittaaButton.setActionCommand("mittaa");
    mittaaButton.addActionListener(this);
    buttonpanel1.add(resetButton);
    buttonpanel1.add(mittaaButton);
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbl.setConstraints(buttonpanel1, gbc);
      add(buttonpanel1);

      // Starts selected, consistent with both graphs already having config 16.
      mittaButton = new JToggleButton(messages.getString("mitta_toggle"), true);
      mittaButton.setActionCommand("mittaukset");
      mittaButton.addActionListener(this);
      mittaButton.setToolTipText(messages.getString("mitta_toggle_tip"));
      
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbl.setConstraints(mittaButton, gbc);
      add(mittaButton);
      

      JPanel buttonpanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JButton resultButton = new JButton(messages.getString("sovita"));
      resultButton.setActionCommand("result");
      resultButton.addActionListener(this);
      buttonpanel2.add(resultButton, 0);
      
      JCheckBox tangentti = new JCheckBox(messages.getString("keskinopeus"));
      JCheckBox integraali = new JCheckBox(messages.getString("matka"));

      tangentti.setActionCommand("tan");
      integraali.setActionCommand("int");
     
      tangentti.addActionListener(this);
      integraali.addActionListener(this);
     
      buttonpanel2.add(tangentti);
      buttonpanel2.add(integraali);
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbl.setConstraints(buttonpanel2, gbc);
      add(buttonpanel2);


      this.setVisible(true);
      
      // Both graphs and the table receive samples, but only the graphs get simulationUpdate and
      // simulationReset.
      model.registerMeasurements(graph1);
      model.registerMeasurements(graph2);
      model.registerMeasurements(mittaukset);
      
      model.registerCallback(graph1);
      model.registerCallback(graph2);
  }
  /**
   * Dispatches on the action command strings set above; each command matches exactly one branch.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getActionCommand().equals("result")) {
      
      // fillValues, then config 4, then a simulationUpdate with the current model state; reset
      // removes config 4 again.
      graph1.fillValues();
      graph1.addConfig(4);
      graph2.fillValues();
      graph2.addConfig(4);
      graph1.simulationUpdate(model);
      graph2.simulationUpdate(model);
      graph1.repaint();
      graph2.repaint();
    }
    if(e.getActionCommand().equals("mittaukset")) {
      // getSelectedObjects is non-null only while the toggle is selected.
      if(mittaButton.getSelectedObjects() != null) {
        graph1.addConfig(16);
        graph2.addConfig(16);
      }
      else {
        graph1.remConfig(16);
        graph2.remConfig(16);
      }
      graph1.repaint();
      graph2.repaint();
    }
    if(e.getActionCommand().equals("reset")) {
      // resetSimulation stops the timer and zeroes the time; the following calls clear the table
      // and graphs and drop config 4 added by the result button.
      model.resetSimulation();
      
      mittaukset.resetMeasurements();
      
      graph1.resetMeasurements();
      graph2.resetMeasurements();

      graph1.remConfig(4);
      graph2.remConfig(4);
    }
    if(e.getActionCommand().equals("mittaa")) {
      // Does nothing while the model is already running.
      model.playSimulation();
    }
    
    // Mouse function 4 on button 1 is toggled on the speed graph only.
    if(e.getActionCommand().equals("int")) {
      JCheckBox jcb = (JCheckBox) e.getSource();
      if(jcb.isSelected()) {
        graph2.addMouseFunc(MouseEvent.BUTTON1,
                            4);
      }
      else {
        graph2.remMouseFunc(MouseEvent.BUTTON1,
                            4);
      }
    }
    // Toggles mouse function 16 on the distance graph and 1 on the speed graph together.
    if(e.getActionCommand().equals("tan")) {
      JCheckBox jcb = (JCheckBox) e.getSource();
      if(jcb.isSelected()) {
        graph1.addMouseFunc(MouseEvent.BUTTON1,
                            16);
        graph2.addMouseFunc(MouseEvent.BUTTON1,
                            1);
      }
      else {
        graph1.remMouseFunc(MouseEvent.BUTTON1,
                            16);
        graph2.remMouseFunc(MouseEvent.BUTTON1,
                            1);
      }
    }
  }
  /**
   * Registered only on the graph tab group, so switching graph tabs repaints both graphs.
   */
  public void stateChanged(ChangeEvent e) {
    graph1.repaint();
    graph2.repaint();
  }
}
