// Stand-in for Minecraft's class_5481 (OrderedText), which cannot be had here: one wrapped line.
package net.minecraft;

/**
 * The stand-in's own form: the line's text.
 */
public record class_5481(String text) {
}
