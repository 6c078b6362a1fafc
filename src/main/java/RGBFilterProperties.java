import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds three channel levels on a 0 to 100 scale, the same range the panel sliders allow.
 */
public class RGBFilterProperties
	extends WobProperties
		implements Externalizable
{
	// serialVersionUID para la serialización
	static final long serialVersionUID = -5565497167648880403L;

	private int redLevel = 50;
	private int greenLevel = 50;
	private int blueLevel = 50;

	public WobPropertiesPanel createWobPropertiesPanel()
	{
		return new RGBFilterPropertiesPanel(this);
	}

	// Guardar y cargar las propiedades recorriendo la cadena de herencia (Externalizable)
	public void writeExternal(ObjectOutput oo) throws IOException 
	{
		try 
		{
			ObjectOutputStream oos = (ObjectOutputStream) oo;
			super.writeExternal(oos);
			oos.writeInt(redLevel);
			oos.writeInt(greenLevel);
			oos.writeInt(blueLevel);
		} 
		catch(Exception e) 
		{
			// Any failure, including the cast above, is printed and passed on to
			// the caller.
			e.printStackTrace();
			throw e;
		}
	}

	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException 
	{
		try 
		{
			ObjectInputStream ois = (ObjectInputStream) oi;
			super.readExternal(ois);
			redLevel = ois.readInt();
			greenLevel = ois.readInt();
			blueLevel = ois.readInt();
		} 
		catch(Exception e) 
		{
			// Excluir el caso del progreso
			if(!"progress".equals(e.getMessage())) 
			{
				// Mostrar el error satisfactoriamente
				e.printStackTrace();
			}
			throw e;
		}
	}

	public void writeData(DataOutputStream dos) 
	{
		try 
		{
			// Rescales 0 to 100 into 0 to 255 with integer division: 100 gives 255, 50 gives 127
			// and 0 gives 0.
			dos.writeShort(redLevel*255/100);
			dos.writeShort(greenLevel*255/100);
			dos.writeShort(blueLevel*255/100);
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}
	}

	// Métodos de acceso para el panel de propiedades
	static int getRedLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.redLevel;
	}

	static int getGreenLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.greenLevel;
	}

	static int getBlueLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.blueLevel;
	}

	static void setRedLevelOf(RGBFilterProperties rgbp, int redLevel)
	{
		rgbp.redLevel = redLevel;
	}

	static void setGreenLevelOf(RGBFilterProperties rgbp, int greenLevel)
	{
		rgbp.greenLevel = greenLevel;
	}

	static void setBlueLevelOf(RGBFilterProperties rgbp, int blueLevel)
	{
		rgbp.blueLevel = blueLevel;
	}

	/**
	 * Panel with one slider per channel. Moving a slider only updates its border title; the model
	 * changes only in apply().
	 */
	static class RGBFilterPropertiesPanel
		extends WobPropertiesPanel
			implements ChangeListener
	{
		private JSlider redSlider, greenSlider, blueSlider;
		final RGBFilterProperties properties;

		/**
		 * Contruir un nuevo panel para la configuración de las propiedades
		 * del constante modelo WOB.  Durante la construcción el panel
		 * agrega en sí mismo sobre todo los componentes necesarios para asignar
		 * propiedades para editar el WobModel.  Con la construcción del panel
		 * todos los campos de entrada están inicializados con los valores del
		 * WobModel.  Si el usuario aplica los cambios, se escribirán los valores
		 * de los campos en el modelo de sus interioridades (interna) (método apply ())
		 * 
		 */
		public RGBFilterPropertiesPanel(RGBFilterProperties properties)
		{
			this.properties = properties;
			JPanel mainPanel = new JPanel();
			// FlowLayout keeps mainPanel at its preferred size instead of stretching it across the
			// whole panel.
			this.setLayout(new FlowLayout());
			this.add(mainPanel);

			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5,5,5,5);
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;

			JPanel localPanel = new JPanel();
			localPanel.setLayout(new BoxLayout(localPanel, BoxLayout.X_AXIS));
			localPanel.setBorder(new EmptyBorder(0,0,0,0));
			// The 0 to 100 bounds match the level scale, so apply() can only store values in that
			// range.
			redSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, RGBFilterProperties.getRedLevelOf(properties));
			// stateChanged casts this slider's border to TitledBorder, so each slider must keep the
			// TitledBorder set just below.
			redSlider.addChangeListener(this);
			TitledBorder tb = new TitledBorder(new EtchedBorder());
			tb.setTitle("Red Level = " + redSlider.getValue());
			redSlider.setBorder(tb);
			localPanel.add(redSlider);

			// All rows sit in column 0. gridy 0, 1 and 2 stack red, green and blue top to bottom.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 0;
			gbc.gridx = 0;
			mainPanel.add(localPanel, gbc);

			localPanel = new JPanel();
			localPanel.setLayout(new BoxLayout(localPanel, BoxLayout.X_AXIS));
			localPanel.setBorder(new EmptyBorder(0,0,0,0));
			greenSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, RGBFilterProperties.getGreenLevelOf(properties));
			greenSlider.addChangeListener(this);
			tb = new TitledBorder(new EtchedBorder());
			tb.setTitle("Green Level = " + greenSlider.getValue());
			greenSlider.setBorder(tb);
			localPanel.add(greenSlider);

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 1;
			gbc.gridx = 0;
			mainPanel.add(localPanel, gbc);

			localPanel = new JPanel();
			localPanel.setLayout(new BoxLayout(localPanel, BoxLayout.X_AXIS));
			localPanel.setBorder(new EmptyBorder(0,0,0,0));
			blueSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, RGBFilterProperties.getBlueLevelOf(properties));
			blueSlider.addChangeListener(this);
			tb = new TitledBorder(new EtchedBorder());
			tb.setTitle("Blue Level = " + blueSlider.getValue());
			blueSlider.setBorder(tb);
			localPanel.add(blueSlider);

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 2;
			gbc.gridx = 0;
			mainPanel.add(localPanel, gbc);
		}

		/**
		 * Esta devolución de llamada ChangeListener actualiza el
		 * texto en los límites de los JSliders respectivamente.
		 * 
		 */
		public void stateChanged(ChangeEvent evt)
		{
			// Sources are matched by identity. An event from any other component changes nothing.
			if(evt.getSource() == redSlider)
			{
				((TitledBorder)redSlider.getBorder()).setTitle("Red Level = " + redSlider.getValue());
				// Changing a border title does not redraw the slider, so the new value would not show
				// without this repaint.
				redSlider.repaint();
			}
			else if(evt.getSource() == greenSlider)
			{
				((TitledBorder)greenSlider.getBorder()).setTitle("Green Level = " + greenSlider.getValue());
				greenSlider.repaint();
			}
			else if(evt.getSource() == blueSlider)
			{
				((TitledBorder)blueSlider.getBorder()).setTitle("Blue Level = " + blueSlider.getValue());
				blueSlider.repaint();
			}
		}

		/**
		 * Copies the current slider values into the model. Closing without this call leaves the model
		 * unchanged.
		 */
		public void apply()
		{
			RGBFilterProperties.setRedLevelOf(properties, redSlider.getValue());
			RGBFilterProperties.setGreenLevelOf(properties, greenSlider.getValue());
			RGBFilterProperties.setBlueLevelOf(properties, blueSlider.getValue());
		}
	}
}
