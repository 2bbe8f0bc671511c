// Stand-in for Minecraft's class_332 (DrawContext), which cannot be had here: it paints into an
// image at a whole-number scale.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class class_332 {
    private final Graphics2D graphics;
    private final int scale;

    /**
     * The stand-in's own: draws into image, one GUI pixel being scale by scale image pixels.
     */
    public class_332(BufferedImage image, int scale) {
        this.graphics = image.createGraphics();
        this.scale = scale;
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(class_327.FONT.deriveFont(8.0F * scale));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(x1 * scale, y1 * scale, (x2 - x1) * scale, (y2 - y1) * scale);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        drawString(string, centerX - textRenderer.method_1727(string) / 2, y, color);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return drawString(text.getString(), x, y, color) + textRenderer.method_1727(text.getString());
    }

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return drawString(text.text(), x, y, color) + textRenderer.method_1727(text.text());
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1 * scale, y1 * scale, (x2 - x1) * scale, (y2 - y1) * scale);
    }

    public void method_44380() {
        graphics.setClip(null);
    }

    /**
     * A colour with alpha 0 is drawn opaque, as the game does. The shadow is the colour at a
     * quarter brightness, one pixel down and right.
     */
    private int drawString(String string, int x, int y, int color) {
        int argb = (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
        int baseline = (y + 7) * scale;
        graphics.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
        graphics.drawString(string, (x + 1) * scale, baseline + scale);
        graphics.setColor(new Color(argb, true));
        graphics.drawString(string, x * scale, baseline);
        return x;
    }
}
