import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * This class is where all data for a mosaic are maintained. <BR>
 * Besides the WobProperties, the mosaic holds the size of its pixels.
 * @see WobProperties
 */
public class MosaicProperties extends WobProperties implements Externalizable{
	/**
	 * ID for serializability. 
	 */
	static final long serialVersionUID = 4233615787999863086L;	
	private double pixelSize = 5;


	/**
	 * Writes the WobProperties state first and the pixel size after it; readExternal reads them
	 * back in the same order. If the stream is not an ObjectOutputStream, the cast fails, nothing
	 * is written and the error is printed and passed on.
	 */
	public void writeExternal(ObjectOutput objOut) throws IOException {
		try{
			ObjectOutputStream objectOut = (ObjectOutputStream) objOut;	
			super.writeExternal(objectOut);
			objectOut.writeDouble(pixelSize);
		} catch (Exception e) {e.printStackTrace(); throw e;}
	}
	
	/**
	 * On any failure the error is printed and passed on, and pixelSize keeps its prior
	 * value, which is 5 on a fresh instance.
	 */
	public void readExternal(ObjectInput objIn) throws IOException, ClassNotFoundException {
		try{
			ObjectInputStream objectIn = (ObjectInputStream) objIn;			
			super.readExternal(objectIn);
			pixelSize = objectIn.readDouble();
		} catch (Exception e) {
			String message = e.getMessage();
			if(!"progress".equals(message)){
				e.printStackTrace();
			}
			throw e;
		}
	}

		
	public void writeData (DataOutputStream outStream) {
		try{
			// Stored as a two-byte whole number with the fraction dropped, so 7.9 is written as 7.
			outStream.writeShort((short) (int) pixelSize);
		} catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * returns a new panel for editing the mosaic
	 * @return a new WobPropertiesPanel which works on this MosaicProperties
	 * @see MosaicPropertiesPanel
	 * @see WobPropertiesPanel
	 */
	public WobPropertiesPanel createWobPropertiesPanel(){
		return new MosaicPropertiesPanel(this);
	}
	
	static double getPixelSize(MosaicProperties mosaicProperties){
		return mosaicProperties.pixelSize;
	}
	
	static void setPixelSize(MosaicProperties mosaicProperties, double pixelSize){
		mosaicProperties.pixelSize = pixelSize;
	}

}
