import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

/**
 * Draws a radio button and its label. The model's properties must be a RadioButtonProperties, or
 * the cast in paint fails.
 */
public class RadioButtonOperatorArea
	extends OperatorAreaModel
		implements Externalizable
{
	// serialVersionUID para la serialización
	static final long serialVersionUID = 3087315748347184L;

	private static final Color backgroundColor = new Color(0xcccccc);
	private static final Color midColor = new Color(0x999999); // medio color de fondo
	private static final Color darkColor = new Color(0x666666); // color de fondo oscuro

	public Dimension getDefaultDimension()
	{
		// The default size of 115 by 18 pixels fits the 8 pixel button plus one line of 12 point
		// text.
		return new Dimension(115, 18);
	}

	/**
	 * Dibujar la etiqueta en el componente
	 * 
	 */
	private void drawLabel(String s, Graphics g)
	{
		g.setFont(new Font("Dialog", Font.BOLD, 12));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		// Text starts at x 18, right of the button outline that ends at x 13. The baseline at
		// ascent + 1 leaves a one pixel top margin.
		g.drawString(s, 18, 1 + fm.getAscent());
	}

	/**
	 * Dibuja el botón de radio y su etiqueta en el área del operador
	 * 
	 */
	public void paint(Graphics g, OperatorAreaView operatorAreaView)
	{
		// Obtener el RadioButtonProperties del WobModel propio
		RadioButtonProperties rbp = (RadioButtonProperties)getWobModel().getWobProperties();

		// Solicitar la etiqueta de las propiedades
		String s = rbp.getLabel();

		// Obtener el tamaño (bx, by) del área del operador.
		int bx=operatorAreaView.getSize().width;
		int by=operatorAreaView.getSize().height;

		// rect. relleno
		g.setColor(backgroundColor);
		// Fills the whole area first so earlier drawing is cleared.
		g.fillRect(0,0, bx, by);

		// polilínea amplia
		int[] px = {2, 6, 8, 8, 6, 2, 0, 0, 2};
		// An octagon of 9 points whose last point repeats the first, so the polyline closes.
		int[] py = {0, 0, 2, 6, 8, 8, 6, 2, 0};
		int xx = 5;
		// The shift by 5 puts the white outline at 5 to 13. The dark copy drawn next, one pixel up
		// and left, spans 4 to 12 and gives a shaded edge.
		int yy = 5;
		for(int i=0; i<px.length; i++)
		{
			px[i]+=xx;
			py[i]+=yy;
		}
		g.setColor(Color.white);
		g.drawPolyline(px, py, px.length);
		for(int i=0; i<px.length; i++)
		{
			px[i]--;
			py[i]--;
		}
		g.setColor(darkColor);
		g.drawPolyline(px, py, px.length);

		// el botón de la radio está seleccionado
		if(rbp.isSelected())
		{
			g.setColor(Color.black);
			// Two overlapping rectangles make a rounded dot, 5 pixels across each way, inside the
			// outline.
			g.fillRect(6,7,5,3);
			g.fillRect(7,6,3,5);
		}

		// dibujo de la etiqueta
		drawLabel(s, g);
	}

	//------ guardando las propiedades (externalización) ------------------

	public void writeExternal(ObjectOutput oo) throws IOException 
	{
		try 
		{
			// This class has no fields of its own, so only superclass data is written.
			super.writeExternal(oo);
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
			super.readExternal((ObjectInputStream)oi);
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
	}
}
