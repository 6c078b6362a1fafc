/*
 * Builds the motion guide editor: a scrollable MotionGuideDrawingArea where path points are
 * placed, plus controls for the selected point, path-wide actions and the general motion settings.
 * The constructor copies the model's points into panel coordinates by adding the operator area's
 * location. The drawing area receives those same vectors, so edits accumulate in the copies.
 * Buttons, the Delete key and Enter in the coordinate fields all reach actionPerformed, which
 * forwards to the drawing area, and updateGUI keeps enabling in step with selection and mode.
 * apply writes the settings, resizes the operator area around the path, then converts the copies
 * back to model coordinates relative to the new area.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Panel for the motion guide's parameters.
 */
public class MotionGuidePropertiesPanel extends WobPropertiesPanel
    implements ActionListener
{
    private MotionGuideDrawingArea drawingArea;
    private NumberTextField xField;
    private NumberTextField yField;
    private JLabel xValueLabel;
    private JLabel yValueLabel;
    private JCheckBox bezierCheckBox = new JCheckBox("Bezier mode");
    private NumberTextField traversalTimeField;

    private JComboBox startupCombo;

    private JComboBox progressCombo;

    private JCheckBox independentCheckBox;
    private Dimension displayDimension;
    private Point origin;
    /**
     * Path being edited, in panel coordinates; these are the vectors handed to the drawing area,
     * so changes made there are what apply sees.
     */
    public Vector points, cPoints;
    /**
     * Model object read at construction and written by this class only through apply.
     */
    private MotionGuideProperties properties;
    private JButton insertButton;
    private JButton deleteButton;
    private JLabel xCoordLabel;
    private JLabel yCoordLabel;
    private JButton closePathButton;


    /**
     * Creates new motion guide properties panel.
     *
     * @param properties motion guide attached object (its properties are
     * modified by first displaying the panel, then hitting Apply).
     */
    public MotionGuidePropertiesPanel(MotionGuideProperties properties)
    {
        super(properties.getWobModel());

        this.properties = properties;
        displayDimension = getWobModel().getParent().getDisplayDimension();

        // Must run before the drawing area is created, since that constructor receives points and
        // cPoints.
        toPanelCoordinates();

        JPanel outerPanel = new JPanel();
        setLayout(new FlowLayout());
        add(outerPanel);

        xField = new NumberTextField();
        xField.setType(1);
        xField.setMin(-500);
        xField.setMax(500000);

        yField = new NumberTextField();
        yField.setType(1);
        yField.setMin(-500);
        yField.setMax(500000);

        // Mouse readouts start as "-"; the drawing area receives these labels together with both
        // coordinate fields.
        xValueLabel = new JLabel("-");
        yValueLabel = new JLabel("-");
        independentCheckBox = new JCheckBox("Independent control point movements", false);
        // The drawing area is built before buildEditorPanel, whose closing updateGUI call queries
        // it.
        drawingArea = new MotionGuideDrawingArea(properties,
                                                 xValueLabel,
                                                 yValueLabel,
                                                 xField,
                                                 yField,
                                                 points,
                                                 cPoints,
                                                 this);
        outerPanel.add(buildEditorPanel());
    }


    /**
     * Provides access to bezier state.
     *
     * @return boolean true if Bezier mode was activated by user
     */
    public boolean isBezierMode()
    {
        // The field is set by its initializer, which runs after the superclass constructor; only a
        // call made during that constructor sees null and falls back to the model's stored mode.
        if (bezierCheckBox != null)
        {
            return bezierCheckBox.isSelected();
        }
        else
        {
            return properties.isBezierMode();
        }
    }


    /**
     * Provides access to the Independent CP Movements state.
     *
     * @return boolean true if Independent CP Movements box was checked
     */
    public boolean isIndependentCP()
    {
        return independentCheckBox.isSelected();
    }


    /**
     * Called once from the constructor after the drawing area exists; it also assigns xCoordLabel,
     * yCoordLabel and the buttons that updateGUI reads, so updateGUI cannot run before it.
     */
    private JPanel buildEditorPanel()
    {
        final JPanel outerPanel = new JPanel();

        // Delete anywhere in the dialog's window sends the same "delete" command as the Remove
        // point button.
        outerPanel.registerKeyboardAction(this,
                                          "delete",
                                          KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                          JComponent.WHEN_IN_FOCUSED_WINDOW);

        JLabel xPosLabel = new JLabel("Mouse location (x):");
        JLabel yPosLabel = new JLabel("Mouse location (y):");

        xCoordLabel = new JLabel("x:");
        yCoordLabel = new JLabel("y:");

        outerPanel.setLayout(new BorderLayout());
        // Preferred size of 800 by 600 for the whole editor; the drawing area scrolls inside it.
        outerPanel.setPreferredSize(new Dimension(800, 600));

        final JScrollPane pane = new JScrollPane(drawingArea);

        outerPanel.add("Center", pane);

        // center the view of the drawing area once the pane is laid out
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JScrollBar sb = pane.getHorizontalScrollBar();

                // Centres each scroll bar: with minimum 0, maximum 1000 and a visible amount of
                // 400, the value becomes 300, showing 300 to 700.
                sb.setValue((sb.getMaximum() + sb.getMinimum()) / 2 - sb.getVisibleAmount() / 2);
                sb = pane.getVerticalScrollBar();
                sb.setValue((sb.getMaximum() + sb.getMinimum()) / 2 - sb.getVisibleAmount() / 2);
            }
        });

        final JPanel editorPanel = new JPanel();

        // The control column sits to the left of the scrolling drawing area.
        outerPanel.add("West", editorPanel);
        // BASE PANEL

        GridBagLayout bl = new GridBagLayout();
        GridBagConstraints bc = new GridBagConstraints();

        bc.weightx = 1.0;
        bc.weightx = 1.0;
        bc.insets = new Insets(3, 5, 3, 5);
        editorPanel.setLayout(bl);

        // editorPanel is one two-column grid: rows 0-1 hold the mouse readouts, 2-4 the path
        // actions, 5 the point box, 6 the settings box and 7 the filler.
        bc.gridx = 0;
        bc.gridy = 0;
        bc.anchor = GridBagConstraints.EAST;
        editorPanel.add(xPosLabel, bc);

        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        xValueLabel.setPreferredSize(new Dimension(40, 20));
        editorPanel.add(xValueLabel, bc);

        bc.gridx = 0;
        bc.gridy = 1;
        bc.anchor = GridBagConstraints.EAST;
        editorPanel.add(yPosLabel, bc);

        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        yValueLabel.setPreferredSize(new Dimension(40, 20));
        editorPanel.add(yValueLabel, bc);

        JButton clearButton = new JButton("Remove all points");

        clearButton.setActionCommand("clearButton");
        clearButton.addActionListener(this);
        bc.anchor = GridBagConstraints.CENTER;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.gridx = 0;
        bc.gridy = 2;
        bc.gridwidth = 2;
        editorPanel.add(clearButton, bc);

        bc.fill = GridBagConstraints.NONE;

        closePathButton = new JButton("Close path");
        closePathButton.setActionCommand("closePath");
        closePathButton.addActionListener(this);
        bc.anchor = GridBagConstraints.CENTER;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.gridx = 0;
        bc.gridy = 3;
        bc.gridwidth = 2;
        editorPanel.add(closePathButton, bc);

        bc.fill = GridBagConstraints.NONE;
        bc.anchor = GridBagConstraints.CENTER;
        bc.gridx = 0;
        bc.gridy = 4;
        bc.gridwidth = 2;
        editorPanel.add(independentCheckBox, bc);

        JPanel editPointPanel = new JPanel();

        editPointPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                  "Selected Point"));
        GridBagLayout pbl = new GridBagLayout();
        GridBagConstraints pbc = new GridBagConstraints();

        pbc.insets = new Insets(3, 5, 3, 5);
        pbc.weightx = 1.0;
        pbc.weightx = 1.0;
        editPointPanel.setLayout(pbl);

        pbc.gridx = 0;
        pbc.gridy = 0;
        pbc.anchor = GridBagConstraints.EAST;
        editPointPanel.add(xCoordLabel, pbc);

        pbc.gridx = 1;
        pbc.anchor = GridBagConstraints.WEST;
        xField.setPreferredSize(new Dimension(40, 20));
        xField.setMinimumSize(new Dimension(40, 20));
        xField.setMaximumSize(new Dimension(40, 20));

        xField.setActionCommand("xField");
        xField.addActionListener(this);
        pbc.fill = GridBagConstraints.HORIZONTAL;
        editPointPanel.add(xField, pbc);
        pbc.gridx = 0;
        pbc.gridy = 1;
        pbc.fill = GridBagConstraints.NONE;
        pbc.anchor = GridBagConstraints.EAST;
        editPointPanel.add(yCoordLabel, pbc);
        pbc.gridx = 1;
        pbc.anchor = GridBagConstraints.WEST;
        yField.setPreferredSize(new Dimension(40, 20));
        yField.setMinimumSize(new Dimension(40, 20));
        yField.setMaximumSize(new Dimension(40, 20));
        yField.setActionCommand("yField");
        yField.addActionListener(this);
        pbc.fill = GridBagConstraints.HORIZONTAL;
        editPointPanel.add(yField, pbc);
        deleteButton = new JButton("Remove point");
        deleteButton.setActionCommand("delete");
        deleteButton.addActionListener(this);
        pbc.anchor = GridBagConstraints.CENTER;
        pbc.fill = GridBagConstraints.HORIZONTAL;
        pbc.gridx = 0;
        pbc.gridy = 2;
        pbc.gridwidth = 2;
        editPointPanel.add(deleteButton, pbc);
        insertButton = new JButton("Insert new point");
        insertButton.setActionCommand("insertPoint");
        insertButton.addActionListener(this);
        pbc.anchor = GridBagConstraints.CENTER;
        pbc.gridx = 0;
        pbc.gridy = 3;
        pbc.gridwidth = 2;
        editPointPanel.add(insertButton, pbc);
        bc.anchor = GridBagConstraints.WEST;
        bc.gridx = 0;
        bc.gridy = 5;
        bc.gridwidth = 2;
        bc.fill = GridBagConstraints.HORIZONTAL;
        // A 30-pixel top inset separates the titled boxes from the rows above.
        bc.insets = new Insets(30, 5, 3, 5);
        editorPanel.add(editPointPanel, bc);

        JPanel settingsPanel = new JPanel();

        settingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                 "General Settings"));
        GridBagLayout tbl = new GridBagLayout();
        GridBagConstraints tbc = new GridBagConstraints();

        tbc.insets = new Insets(6, 5, 3, 5);
        tbc.weightx = 1.0;
        tbc.weightx = 1.0;
        settingsPanel.setLayout(tbl);

        JLabel traversalLabel = new JLabel("Traversal time (s):");
        tbc.anchor = GridBagConstraints.EAST;
        tbc.gridx = 0;
        tbc.gridy = 0;
        tbc.gridwidth = 1;
        tbc.gridheight = 1;
        settingsPanel.add(traversalLabel, tbc);
        // Shows the stored time; validateInput checks this field before apply reads it as a
        // double.
        traversalTimeField = new NumberTextField(3);
        traversalTimeField.setText("" + properties.getMotionTime());
        traversalTimeField.setType(0);
        traversalTimeField.setMin(0);

        tbc.anchor = GridBagConstraints.WEST;
        tbc.fill = GridBagConstraints.HORIZONTAL;
        tbc.gridx = 1;
        settingsPanel.add(traversalTimeField, tbc);

        JLabel startupLabel = new JLabel("At startup:");
        tbc.anchor = GridBagConstraints.EAST;
        tbc.fill = GridBagConstraints.NONE;
        tbc.gridx = 0;
        tbc.gridy = 1;
        settingsPanel.add(startupLabel, tbc);
        startupCombo = new JComboBox();
        startupCombo.addItem("Do nothing");
        startupCombo.addItem("Run");
        startupCombo.addItem("Loop");
        // Combo indices are the stored startupMode values; JComboBox.setSelectedIndex throws
        // IllegalArgumentException for a stored value below -1 or above 2.
        startupCombo.setSelectedIndex(properties.getStartupMode());
        tbc.anchor = GridBagConstraints.WEST;
        tbc.fill = GridBagConstraints.HORIZONTAL;
        tbc.gridx = 1;

        startupCombo.setSelectedIndex(properties.getStartupMode());
        settingsPanel.add(startupCombo, tbc);
        tbc.fill = GridBagConstraints.NONE;

        JLabel progressLabel = new JLabel("Progress mode:");
        tbc.anchor = GridBagConstraints.EAST;
        tbc.fill = GridBagConstraints.NONE;
        tbc.gridx = 0;
        tbc.gridy = 2;
        settingsPanel.add(progressLabel, tbc);
        progressCombo = new JComboBox();
        progressCombo.addItem("Linear");
        progressCombo.addItem("Soft start");
        progressCombo.addItem("Soft finish");
        progressCombo.addItem("Soft start/finish");

        // Same mapping for progressMode, 0 to 3 from Linear to Soft start/finish.
        progressCombo.setSelectedIndex(properties.getProgressMode());
        tbc.fill = GridBagConstraints.HORIZONTAL;
        tbc.anchor = GridBagConstraints.WEST;
        tbc.gridx = 1;
        settingsPanel.add(progressCombo, tbc);

        bezierCheckBox.setSelected(properties.isBezierMode());

        // No action command is set here, so actionPerformed recognizes this box by its source.
        bezierCheckBox.addActionListener(this);
        tbc.anchor = GridBagConstraints.WEST;
        tbc.gridx = 1;
        tbc.gridy = 3;
        tbc.gridwidth = 2;
        settingsPanel.add(bezierCheckBox, tbc);
        bc.anchor = GridBagConstraints.WEST;
        bc.gridx = 0;
        bc.gridy = 6;
        bc.gridwidth = 2;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.insets = new Insets(30, 5, 3, 5);
        editorPanel.add(settingsPanel, bc);
        JLabel dummyLabel = new JLabel("");

        // A huge vertical weight gives all spare height to this empty last row, keeping the rows
        // above packed at the top.
        bc.weighty = 100000;
        bc.gridx = 0;
        bc.gridy = 7;
        bc.insets = new Insets(0, 0, 0, 0);
        editorPanel.add(dummyLabel, bc);

        //disable the controls that are not operational in a normal state
        updateGUI();
        return outerPanel;
    }


    /**
     * Updates the enabled state of the controls. Takes the current bezier mode
     * checkbox and drawing area state into account.
     */
    public void updateGUI()
    {
        independentCheckBox.setEnabled(bezierCheckBox.isSelected());
        // Point editing controls need a selected point; Close path needs at least three points.
        xField.setEnabled(drawingArea.isPointSelected());
        yField.setEnabled(drawingArea.isPointSelected());
        insertButton.setEnabled(drawingArea.isPointSelected());
        deleteButton.setEnabled(drawingArea.isPointSelected());
        xCoordLabel.setEnabled(drawingArea.isPointSelected());
        yCoordLabel.setEnabled(drawingArea.isPointSelected());
        closePathButton.setEnabled(drawingArea.getPoints().size() >= 3);
        validate();
        // Repainting after each state change keeps the drawing area in step with the controls.
        drawingArea.repaint();
    }


    /**
    * Handles GUI event callbacks for the motion guide parameters panel and
    * current drawing area.
    *
    * @param e ActionEvent received
    */
    public void actionPerformed(ActionEvent e)
    {
        // The Bezier box is matched by source, not command; toggling it only changes enabling and
        // redraws, while the model's mode changes only in apply.
        if (e.getSource() == bezierCheckBox)
        {
            updateGUI();
        }
        else if (e.getActionCommand().equals("clearButton"))
            {
            // Each path command is carried out by the drawing area itself; this panel only routes
            // it.
            drawingArea.clearAll();
        }
        else if (e.getActionCommand().equals("closePath"))
        {
            drawingArea.closePath();
        }
        else if (e.getActionCommand().equals("delete"))
        {
            drawingArea.delete();
        }
        else if (e.getActionCommand().equals("insertPoint"))
        {
            drawingArea.insertNewPoint();
        }
        else if (e.getActionCommand().equals("xField") || e.getActionCommand().equals("yField"))
        {
            // Enter in either field moves the selected point to both fields' values, and only when
            // both pass check.
            if (xField.check() && yField.check())
            {
                drawingArea.setSelectedPointPosition(Integer.parseInt(xField.getText()),
                                                     Integer.parseInt(yField.getText()));
            }
        }
    }


    /**
     * Validates the input of the panel. It makes sure that all fields are
     * containing valid values.
     *
     * @return boolean true if validation went through successfully
     */
    public boolean validateInput()
    {
        // Only the traversal time is checked here; the point fields are checked when Enter is
        // pressed in them.
        return traversalTimeField.check();
    }


    /**
     * Applies motion guide parameters to model. All parameter fields are
     * considered not to need additional check for validity as the
     * {@link #validateInput()} method  handles this case for us and makes
     * sure that the dialog cannot be applied until the input is valid.
     */
    public void apply()
    {
        properties.setBezierMode(bezierCheckBox.isSelected());
        properties.setMotionTime(traversalTimeField.getDouble());
        properties.setStartupMode(startupCombo.getSelectedIndex());
        properties.setProgressMode(progressCombo.getSelectedIndex());

        // Bounds are computed in panel coordinates and become the new operator area;
        // toModelCoordinates must follow because it subtracts that new area's location. In line
        // mode, points at (100, 50) and (200, 150) give the area (90, 40, 120, 120) and model
        // points (10, 10) and (110, 110).
        Rectangle b = computeBounds(points, cPoints);
        getWobModel().getOperatorAreaModel().setOperatorArea(b);
        toModelCoordinates();
    }


    private Rectangle computeBounds(Vector points, Vector cPoints)
    {
        if (points.size() >= 1)
        {
            int segCount = points.size() - 1;
            Rectangle bbox = null, segBbox;

            for (int i = 0; i < segCount; i++)
            {
                Point2D.Double p1 = (Point2D.Double) points.elementAt(i);
                Point2D.Double p2 = (Point2D.Double) points.elementAt(i + 1);
                // Control points are read even in line mode, so cPoints needs twice segCount
                // entries regardless of the mode.
                Point2D.Double cp1 = (Point2D.Double) cPoints.elementAt(2 * i);
                Point2D.Double cp2 = (Point2D.Double) cPoints.elementAt(2 * i + 1);

                segBbox = segmentBounds(p1, cp1, cp2, p2, bezierCheckBox.isSelected());

                if (bbox == null)
                {
                    bbox = segBbox;
                }
                else
                {
                    bbox = bbox.union(segBbox);
                }
            }

            // A lone point has no segment; its box is the point's own.
            if (bbox == null)
            {
                bbox = new Line2D.Double((Point2D.Double) points.elementAt(0), (Point2D.Double) points.elementAt(0)).getBounds();
            }

            // enlarge bounding box to avoid "clipping" the path with a "too
            // close" fitting op area
            return new Rectangle(bbox.x - 10, bbox.y - 10, bbox.width + 2 * 10, bbox.height + 2 * 10);
        }

        // No points give no bounds; apply passes this null on to setOperatorArea.
        return null;
    }


    /**
     * Finds the bounding box of a segment, sampling the Bezier curve in
     * Bezier mode.
     */
    private Rectangle segmentBounds(Point2D.Double p1,
                                    Point2D.Double cp1,
                                    Point2D.Double cp2,
                                    Point2D.Double p2,
                                    boolean bezier)
    {
        if (!bezier)
        {
            return new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY()).getBounds();
        }
        else
        {
            // Samples the cubic at 21 evenly spaced t from 0 to 1 in Bernstein form. At t = 0.5
            // the weights are 1/8, 3/8, 3/8 and 1/8, so x values 0, 0, 100, 100 give 50. The box
            // covers these samples, not the exact curve extent.
            int steps = 20;
            int[] xPoints = new int[steps + 1];
            int[] yPoints = new int[steps + 1];

            for (int i = 0; i <= steps; i++)
            {
                double t = ((double) i) / steps;

                // The int casts truncate toward zero, so fractional sample coordinates lose their
                // fraction.
                xPoints[i] = (int) (p1.x * (1 - t) * (1 - t) * (1 - t) +
                                    cp1.x * 3 * t * (1 - t) * (1 - t) +
                                    cp2.x * 3 * t * t * (1 - t) + p2.x * t * t * t);
                yPoints[i] = (int) (p1.y * (1 - t) * (1 - t) * (1 - t) +
                                    cp1.y * 3 * t * (1 - t) * (1 - t) +
                                    cp2.y * 3 * t * t * (1 - t) + p2.y * t * t * t);
            }

            // Polygon is used only for its getBounds over the sample points.
            Polygon bezierPoly = new Polygon(xPoints, yPoints, xPoints.length);

            return bezierPoly.getBounds();
        }
    }


    /**
     * Converts drawing area coordinates to model coordinates.
     */
    private void toModelCoordinates()
    {
        Point areaLocation = getWobModel().getOperatorAreaModel().getOperatorArea().getLocation();

        // Subtracts the area's location: with the area at (90, 40), panel point (100, 50) becomes
        // model point (10, 10). New vectors replace the model's.
        properties.setPoints(translatePoints(points, -areaLocation.x, -areaLocation.y));
        properties.setCPoints(translatePoints(cPoints, -areaLocation.x, -areaLocation.y));
    }


    /**
     * Converts model coordinates to drawing area coordinates.
     */
    private void toPanelCoordinates()
    {
        Point areaLocation = getWobModel().getOperatorAreaModel().getOperatorArea().getLocation();

        // Adds the area's location, the inverse of toModelCoordinates; the copies keep the model's
        // own vectors apart from the panel's edits.
        points = translatePoints(properties.getPoints(), areaLocation.x, areaLocation.y);
        cPoints = translatePoints(properties.getCPoints(), areaLocation.x, areaLocation.y);
    }


    /**
     * Translates the coordinates of a point vector.
     *
     * @return a new vector of translated copies; the given points are left
     * unchanged
     */
    private Vector translatePoints(Vector pointVector, int x, int y)
    {
        Vector destVector = new Vector();
        Enumeration enu = pointVector.elements();

        while (enu.hasMoreElements())
        {
            Point2D.Double point = (Point2D.Double) enu.nextElement();

            Point2D.Double p = new Point2D.Double(point.x, point.y);

            p.x += x;
            p.y += y;
            destVector.add(p);
        }

        return destVector;
    }
}
