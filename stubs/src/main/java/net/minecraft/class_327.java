// Stand-in for Minecraft's class_327 (TextRenderer), which cannot be had here: text is measured in
// a system sans-serif font, 8 pixels at GUI scale.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return (int) Math.ceil(FONT.getStringBounds(text, FONT_RENDER_CONTEXT).getWidth());
    }

    /**
     * Breaks between words; a word wider than the line stands alone.
     */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && method_1727(longer) > width) {
                lines.add(new class_5481(line));
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(new class_5481(line));
        return lines;
    }
}
