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
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Propiedades de un botón de radio: etiqueta, grupo y estado de selección.
 * 
 */
public class RadioButtonProperties
	extends WobProperties
		implements Externalizable
{
	// serialVersionUID para la serialización
	static final long serialVersionUID = 2962530332823251L;

	// datos generales
	private String label = "RadioButton";
	private boolean selected = false;
	private String group = "MyGroup";

	public RadioButtonProperties()
	{
	}

	/**
	 * When a selected button is deleted, selects the first other radio button (ID 60) under the
	 * same parent in the same group. This keeps the group selected unless no other button exists.
	 */
	public void deleteInitiated()
	{
		if(isSelected())
		{
			// Requires the model to have a parent.
			Vector children = getWobModel().getParent().getChildren();
			Enumeration e = children.elements();
			while(e.hasMoreElements())
			{
				WobModel wm = (WobModel)e.nextElement();
				// 60: identificador de los botones de radio
				if(wm.getID() == 60 && wm != getWobModel())
				{
					RadioButtonProperties rbp = (RadioButtonProperties)wm.getWobProperties();
					// Seleccionar el primer otro botón del mismo grupo
					if(rbp.getGroup().equalsIgnoreCase(group))
					{
						rbp.setSelected(true);
						// Repintar explícitamente para mostrar el cambio
						WF.mainFrame.repaint();
						// Stops at the first match so only one button becomes selected.
						break;
					}
				}
			}
		}
	}

	/**
	 * Comprobar el grupo del botón del radio y decida si sí mismo se
	 * se pone en seleccionado o no seleccionado.  Los botones del Radio que contienen el mismo grupo deben
	 * hacerse deselect (deseleccionado) cuando el botón del Radio está seleccionado
	 */
	public void updateSelection(boolean isSelected)
	{
		// Saber si un "selected" de RadioButton existe o no en el entorno
		Vector children = getWobModel().getParent().getChildren();
		// Holds the last selected button found in the same group. Group names are compared
		// ignoring case, so "mygroup" matches "MyGroup".
		RadioButtonProperties selectedButton = null;
		Enumeration enumer = children.elements();
		while(enumer.hasMoreElements())
		{
			WobModel wm = (WobModel)enumer.nextElement();
			if(wm.getID() == 60 && wm != getWobModel())
			{
				RadioButtonProperties rbp = (RadioButtonProperties)wm.getWobProperties();
				// Buscar un botón seleccionado del mismo grupo
				if(rbp.getGroup().equalsIgnoreCase(group))
				{
					if(rbp.isSelected() == true)
					{
						selectedButton = rbp;
					}
				}
			}
		}
		// With no other selected button in the group, this one is selected whatever the argument,
		// so a group does not end up with no selection.
		if(selectedButton == null)
		{
			// Ningún otro botón del grupo está seleccionado: seleccionar éste
			setSelected(true);
		}
		else
		{
			// With an argument of false and another button selected, this button's state is left
			// unchanged.
			if(isSelected == true)
			{
				setSelected(true);
				selectedButton.setSelected(false);
			}
		}
	}

	public WobPropertiesPanel createWobPropertiesPanel()
	{
		return new RadioButtonPanel(this);
	}


	/**
	 * Obtener el texto que se muestra sobre el WobModel
	 * 
	 */
	public String getLabel()
	{
		return label;
	}
	
	public void writeExternal(ObjectOutput oo) throws IOException 
	{
		try 
		{
			// Order is label, selected, group, matching readExternal. writeUTF fails for strings
			// over 65535 encoded bytes.
			ObjectOutputStream oos = (ObjectOutputStream) oo;
			super.writeExternal(oos);
			oos.writeUTF(label);
			oos.writeBoolean(selected);
			oos.writeUTF(group);
		} 
		catch(Exception e) 
		{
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
			label = ois.readUTF();
			selected = ois.readBoolean();
			group = ois.readUTF();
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


	public String getGroup()
	{
		return group;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean b)
	{
		selected = b;
	}

	//---- exportación de los datos ----
	
	/**
	 * Escribe los datos del botón de radio en el formato de exportación
	 * 
	 */
	public void writeData(DataOutputStream dos) 
	{
		try 
		{
			// Export format: label, a short count of the other buttons in the same group (this one
			// excluded), one short order number each, then the selected flag. Example: two others
			// give 2 followed by their two order numbers.
			dos.writeUTF(label);
			// Ahora, los objetivos potenciales hay que reconocerlos primero
			Vector children = getWobModel().getParent().getChildren();
			Vector rbsInGroup = new Vector();
			Enumeration e = children.elements();
			while(e.hasMoreElements())
			{
				WobModel wm = (WobModel)e.nextElement();
				if(wm.getID() == 60 && wm != getWobModel())
				{
					if(((RadioButtonProperties)wm.getWobProperties()).getGroup().equalsIgnoreCase(group))
						rbsInGroup.addElement(wm);
				}
			}
			// Grabar el número de objetivos potenciales
			dos.writeShort(rbsInGroup.size());
			e = rbsInGroup.elements();
			while(e.hasMoreElements())
				dos.writeShort(((WobModel)e.nextElement()).getOrderNr());
			// Ahora escribe los botones del radio del valor-selected
			dos.writeBoolean(selected);
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}
	}

	// Métodos de acceso para el panel de propiedades
	static String getLabelOf(RadioButtonProperties rbp)
	{
		return rbp.label;
	}

	static String getGroupOf(RadioButtonProperties rbp)
	{
		return rbp.group;
	}

	static boolean isSelectedOf(RadioButtonProperties rbp)
	{
		return rbp.selected;
	}

	static void setLabelOf(RadioButtonProperties rbp, String label)
	{
		rbp.label = label;
	}

	static void setGroupOf(RadioButtonProperties rbp, String group)
	{
		rbp.group = group;
	}

	/**
	 * Edits label, group and initial selection. The model changes only in apply().
	 */
	static class RadioButtonPanel
		extends WobPropertiesPanel
	{
		private JTextField labelField;
		private JTextField groupField;
		private JCheckBox selectedBox;
		final RadioButtonProperties properties;

		/**
		 * Construir un nuevo panel para la configuración de las propiedades
		 * del constante modelo WOB.  Durante la construcción el panel se
		 * agrega en sí mismo sobre todo los componentes necesarios para asignar las propiedades de edición del WobModel.
		 * Con la construcción del panel todos los
		 * Los campos de entrada se inicializan con los valores del WobModels.  Si el panel antes del usuario
		 * aplica entonces los cambios, los valores de los campos deberán escribirse en el
		 * modelo interno de sus interioridades [internals] (método apply ())
		 * 
		 */
		public RadioButtonPanel(RadioButtonProperties properties)
		{
			this.properties = properties;
			JPanel main = new JPanel();
			this.setLayout(new FlowLayout());
			this.add(main);

			GridBagConstraints gbc = new GridBagConstraints();
			main.setLayout(new GridBagLayout());
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(3,5,3,5);

			JLabel tempLabel = new JLabel("Label:");
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.EAST;
			main.add(tempLabel, gbc);

			// 18 is the width in columns, not a length limit.
			labelField = new JTextField(18);
			labelField.setText(RadioButtonProperties.getLabelOf(properties));
			gbc.gridx = 1;
			main.add(labelField, gbc);

			tempLabel = new JLabel("Button Group:");
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.EAST;
			main.add(tempLabel, gbc);

			groupField = new JTextField(18);
			groupField.setText(RadioButtonProperties.getGroupOf(properties));
			gbc.gridx = 1;
			main.add(groupField, gbc);

			// The checkbox goes in column 1 under the text fields, aligned left, while the captions in
			// column 0 align right.
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.WEST;

			// Botón de radio adicional
			selectedBox = new JCheckBox("Initially selected", RadioButtonProperties.isSelectedOf(properties));
			main.add(selectedBox, gbc);
		}

		public void apply()
		{
			// Tomar los datos de los componentes
			RadioButtonProperties.setLabelOf(properties, labelField.getText().trim());
			RadioButtonProperties.setGroupOf(properties, groupField.getText().trim());
			// The group is stored first so that updateSelection searches the new group. Unchecking the
			// box still leaves the button selected if no other button in the group is selected.
			properties.updateSelection(selectedBox.isSelected());
		}
	}
}
