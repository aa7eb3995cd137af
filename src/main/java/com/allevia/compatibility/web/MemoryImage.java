/*
 * Encodes an AWT image into bytes in memory, once, in the constructor. GIF is tried first, with
 * the image manager's transparent colour applied through a TransparentFilter when one is set;
 * ImageIO JPEG is tried only if the GIF attempt fails. type records which encoding succeeded, GIF
 * (1) or JPEG (2); when both fail it stays 0 and the bytes are null.
 */
package com.allevia.compatibility.web;

import Acme.JPM.Encoders.GifEncoder;

import com.allevia.compatibility.servlet.TransparentFilter;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class MemoryImage {
    /**
     * These are the values stored in type; 0 means no encoding succeeded.
     */
    public static int GIF = 1;
    public static int JPEG = 2;
    private Image image;
    private byte[] imageBytes;
    private int type;

    public MemoryImage(Image image) {
        this.image = image;
        this.imageBytes = null;
        this.type = 0;
        // JPEG is tried only when the GIF attempt has left imageBytes null.
        createGif();
        if (this.imageBytes == null) {
            createJpeg();
        }
    }

    public Image getImage() {
        return this.image;
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Any exception from filtering or encoding resets bytes and type, which lets the constructor
     * fall back to JPEG.
     */
    private void createGif() {
        GifEncoder encoder = null;
        try {
            Color transparentColor = ImageManager.getManager().getTransparentColor();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (transparentColor != null) {
                TransparentFilter filter = new TransparentFilter(transparentColor);
                FilteredImageSource fis = new FilteredImageSource(this.image.getSource(), filter);
                encoder = new GifEncoder(fis, bytes);
            } else {
                encoder = new GifEncoder(this.image, bytes);
            }
            encoder.encode();
            bytes.flush();
            this.imageBytes = bytes.toByteArray();
            this.type = GIF;
            bytes.close();
        } catch (Exception e) {
            this.imageBytes = null;
            this.type = 0;
        }
    }

    private void createJpeg() {
        try {
            // For an image that is not fully loaded these sizes can be -1, so the allocation
            // throws and the catch leaves no bytes.
            int width = this.image.getWidth(null);
            int height = this.image.getHeight(null);
            int[] pixels = new int[width * height];
            PixelGrabber grabber = new PixelGrabber(this.image, 0, 0, width, height, pixels, 0, width);
            grabber.grabPixels();
            // BufferedImage type 1 is TYPE_INT_RGB, so the alpha channel is discarded and the JPEG
            // has no transparency.
            BufferedImage bi = new BufferedImage(width, height, 1);
            bi.setRGB(0, 0, width, height, pixels, 0, width);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(bi, "jpeg", bytes);
            bytes.flush();
            this.imageBytes = bytes.toByteArray();
            this.type = JPEG;
            bytes.close();
        } catch (Exception e) {
            this.imageBytes = null;
            this.type = 0;
        }
    }
}
