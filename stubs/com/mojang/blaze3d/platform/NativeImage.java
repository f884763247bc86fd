// Stand-in for Minecraft 1.20.1's NativeImage (SRG names as the mod calls them); not the real class.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An RGBA image kept in memory; pixels are given and set as ABGR ints (red in the low byte). */
public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored. A Java array always starts zeroed, while the real class leaves the
     * memory uninitialized when the flag is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Decodes a PNG or JPG (anything javax.imageio reads). */
    public static NativeImage m_85058_(InputStream in) throws IOException { // read
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null) {
            throw new IOException("Could not load image: unsupported or damaged data");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = decoded.getRGB(x, y);
                int abgr = (argb & 0xFF00FF00) | ((argb >>> 16) & 0xFF) | ((argb & 0xFF) << 16);
                image.pixels[y * image.width + x] = abgr;
            }
        }
        return image;
    }

    public int m_84982_() { // getWidth
        return width;
    }

    public int m_85084_() { // getHeight
        return height;
    }

    public int m_84985_(int x, int y) { // getPixelRGBA
        return pixels[index(x, y)];
    }

    public void m_84988_(int x, int y, int abgr) { // setPixelRGBA
        pixels[index(x, y)] = abgr;
    }

    private int index(int x, int y) {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return y * width + x;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
