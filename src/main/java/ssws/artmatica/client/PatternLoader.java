/*
 * Turns each .oxs file into a Pattern in three passes over its DOM: the chart size from the first
 * properties element, a palette map from every palette_item, then the stitches under the first
 * fullstitches element written into a [width][height] grid. Any defect in a file is raised as
 * InvalidPatternException. loadAllPatterns catches that exception for each file, logs it and turns
 * it into a PatternLoadError, so a rejected chart does not stop the rest. A parser that cannot be
 * set up is not a fault of one file and escapes as IllegalStateException.
 */
package ssws.artmatica.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Open Cross Stitch (.oxs) charts in config/artmatica. Palette index 0 is the cloth, an
 * empty cell; a palette item's number is the block to place.
 */
public final class PatternLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("artmatica");

    private PatternLoader() {
    }

    /**
     * Every *.oxs file, sorted by file name. A file that cannot be read is rejected with its reason
     * and the others still load; without the folder the result is empty.
     */
    public static PatternLoadResult loadAllPatterns() {
        Path folder = FabricLoader.getInstance().getConfigDir().resolve("artmatica");
        List<Pattern> patterns = new ArrayList<>();
        List<PatternLoadError> errors = new ArrayList<>();
        if (!Files.isDirectory(folder)) {
            return new PatternLoadResult(patterns, errors);
        }

        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> listing = Files.newDirectoryStream(folder, "*.oxs")) {
            listing.forEach(files::add);
        } catch (IOException exception) {
            LOGGER.error("Could not list Artmatica patterns in {}", folder, exception);
        }
        // Sorting with null uses Path's natural order, so charts load in file-name order whatever
        // order the listing gave. A failed listing is only logged, and loading goes on with the
        // paths gathered before it.
        files.sort(null);

        for (Path file : files) {
            String fileName = file.getFileName().toString();
            try {
                // Only InvalidPatternException is caught here; its message is the reason stored in
                // the PatternLoadError.
                patterns.add(load(file, fileName));
            } catch (InvalidPatternException exception) {
                LOGGER.warn("Rejected Artmatica pattern {}: {}", fileName, exception.getMessage());
                errors.add(new PatternLoadError(fileName, exception.getMessage()));
            }
        }

        return new PatternLoadResult(patterns, errors);
    }

    private static Pattern load(Path file, String fileName) throws InvalidPatternException {
        Document document;
        // The stream is closed as soon as parsing ends; everything after works on the parsed DOM
        // alone.
        try (InputStream input = Files.newInputStream(file)) {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Keeps the parser from printing its own report of a broken file.
            builder.setErrorHandler(new DefaultHandler());
            document = builder.parse(input);
        } catch (SAXException exception) {
            throw new InvalidPatternException("The file is not well-formed XML: " + exception.getMessage());
        } catch (IOException exception) {
            throw new InvalidPatternException("The file could not be read: " + exception.getMessage());
        } catch (ParserConfigurationException exception) {
            // A parser that cannot be configured is not a problem with this chart, so it is
            // rethrown unchecked, past the catch in loadAllPatterns, rather than reported as a
            // rejected file.
            throw new IllegalStateException(exception);
        }

        // Without a properties element, chartSize sees an empty value and rejects the chart as
        // missing its size.
        Element properties = firstElement(document, "properties");
        int width = chartSize(properties, "chartwidth");
        int height = chartSize(properties, "chartheight");

        Map<Integer, PixelColor> palette = new HashMap<>();
        // Palette items are gathered from the whole document, not only from under a palette
        // element. A later item with the same index replaces an earlier one in the map.
        NodeList paletteItems = document.getElementsByTagName("palette_item");
        for (int i = 0; i < paletteItems.getLength(); i++) {
            Element item = (Element) paletteItems.item(i);
            int index = wholeNumber(item, "index");
            String color = item.getAttribute("color");
            int rgb;
            try {
                // Hex text up to 7FFFFFFF parses; anything larger, or anything that is not hex, is
                // rejected below. The mask keeps the low 24 bits, and the alpha is then forced to
                // FF, so F9FFFE becomes FFF9FFFE.
                rgb = Integer.parseInt(color.trim(), 16) & 0x00FFFFFF;
            } catch (NumberFormatException exception) {
                throw new InvalidPatternException("Palette item " + index + " has the colour \"" + color
                        + "\", which is not an RGB value in hex such as F9FFFE.");
            }
            String number = item.getAttribute("number").trim();
            // A blank number gives a null itemId, meaning no block is assigned to that colour.
            palette.put(index, new PixelColor(item.getAttribute("name"), 0xFF000000 | rgb, number.isEmpty() ? null : number));
        }

        // Cells that no stitch names stay null, and so do cells stitched with index 0.
        PixelColor[][] pixels = new PixelColor[width][height];
        Element fullStitches = firstElement(document, "fullstitches");
        // Without a fullstitches element the loop runs zero times and every cell is empty.
        NodeList stitches = fullStitches == null ? null : fullStitches.getElementsByTagName("stitch");
        for (int i = 0; stitches != null && i < stitches.getLength(); i++) {
            Element stitch = (Element) stitches.item(i);
            int x = wholeNumber(stitch, "x");
            int y = wholeNumber(stitch, "y");
            int paletteIndex = wholeNumber(stitch, "palindex");
            // Bounds are checked before the cloth test, so even a cloth stitch outside the chart
            // rejects the file.
            if (x < 0 || y < 0 || x >= width || y >= height) {
                throw new InvalidPatternException("A stitch at (" + x + ", " + y + ") lies outside the "
                        + width + "x" + height + " chart.");
            }
            // Index 0 is the cloth: nothing is stitched there.
            if (paletteIndex == 0) {
                continue;
            }
            PixelColor color = palette.get(paletteIndex);
            if (color == null) {
                throw new InvalidPatternException("A stitch at (" + x + ", " + y + ") uses palette index "
                        + paletteIndex + ", which the palette does not hold.");
            }
            // A later stitch at the same cell overwrites an earlier one.
            pixels[x][y] = color;
        }

        return new Pattern(fileName, width, height, pixels);
    }

    /**
     * Searches the whole document and returns the first match in document order, or null when the
     * tag is absent.
     */
    private static Element firstElement(Document document, String tagName) {
        NodeList elements = document.getElementsByTagName(tagName);
        return elements.getLength() == 0 ? null : (Element) elements.item(0);
    }

    private static int chartSize(Element properties, String attribute) throws InvalidPatternException {
        // A missing properties element and a missing attribute both give the empty string, which
        // fails to parse and is reported as missing.
        String value = properties == null ? "" : properties.getAttribute(attribute).trim();
        try {
            int size = Integer.parseInt(value);
            // Zero and negatives fall through to the same error as text that is not a number;
            // chartwidth="-3", for example, is reported as "-3".
            if (size > 0) {
                return size;
            }
        } catch (NumberFormatException exception) {
            // Reported below, like a size that is not positive.
        }
        throw new InvalidPatternException("The chart's " + attribute + " is "
                + (value.isEmpty() ? "missing" : "\"" + value + "\"") + "; it must be a positive whole number.");
    }

    /**
     * Unlike chartSize, any sign is allowed, so negative stitch coordinates reach the range check
     * in load. A missing attribute reads as empty and is reported as not a whole number, with the
     * untrimmed value quoted.
     */
    private static int wholeNumber(Element element, String attribute) throws InvalidPatternException {
        String value = element.getAttribute(attribute);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException exception) {
            throw new InvalidPatternException("A " + element.getTagName() + " has " + attribute + "=\"" + value
                    + "\", which is not a whole number.");
        }
    }

    /**
     * Checked, so load's signature forces the caller to handle it; its message becomes the
     * PatternLoadError message.
     */
    private static final class InvalidPatternException extends Exception {
        InvalidPatternException(String message) {
            super(message);
        }
    }
}
