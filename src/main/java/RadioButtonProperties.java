import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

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
					if(((RadioButtonProperties)wm.getWobProperties()).getGroup().equalsIgnoreCase(group))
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
		RadioButtonProperties brp = null;
		Enumeration enumer = children.elements();
		while(enumer.hasMoreElements())
		{
			WobModel wm = (WobModel)enumer.nextElement();
			if(wm.getID() == 60 && wm != getWobModel())
			{
				RadioButtonProperties rbp = (RadioButtonProperties)wm.getWobProperties();
				// Buscar un botón seleccionado del mismo grupo
				if(((RadioButtonProperties)wm.getWobProperties()).getGroup().equalsIgnoreCase(group))
				{
					if(rbp.isSelected() == true)
					{
						brp = rbp;
					}
				}
			}
		}
		// With no other selected button in the group, this one is selected whatever the argument,
		// so a group does not end up with no selection.
		if(brp == null)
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
				brp.setSelected(false);
			}
		}
	}

	public WobPropertiesPanel createWobPropertiesPanel()
	{
		return new RadioButtonProperties$RadioButtonPanel(this);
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
}
