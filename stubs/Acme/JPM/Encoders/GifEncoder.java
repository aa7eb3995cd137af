// Stand-in for the ACME Labs GIF encoder Acme.JPM.Encoders (not served by any registry): grabs the pixels of an image and writes them as a GIF through javax.imageio.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder
{
	private Image image;
	private OutputStream out;

	public GifEncoder(Image image, OutputStream out)
	{
		this.image = image;
		this.out = out;
	}

	public GifEncoder(ImageProducer producer, OutputStream out)
	{
		this(Toolkit.getDefaultToolkit().createImage(producer), out);
	}

	/** Writes the image as a GIF; fully transparent pixels stay transparent. */
	public void encode() throws IOException
	{
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try
		{
			if (!grabber.grabPixels())
				throw new IOException("Cannot grab the image pixels");
		}
		catch (InterruptedException e)
		{
			throw new IOException("Interrupted while grabbing the image pixels");
		}
		int width = grabber.getWidth();
		int height = grabber.getHeight();
		if (width <= 0 || height <= 0)
			throw new IOException("Image has no size");

		BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		rgb.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
		if (!ImageIO.write(rgb, "gif", out))
			throw new IOException("No GIF writer available");
		out.flush();
	}
}
