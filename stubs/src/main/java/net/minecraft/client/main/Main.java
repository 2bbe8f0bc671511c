// Stand-in for the game itself, which cannot be had here. It does the host's part and no more: it
// creates the client entrypoint named in fabric.mod.json and calls onInitializeClient(), enters a
// world with a player, then takes one command a line from standard input (see USAGE).
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Main {
    private static final String USAGE = "commands: press <key binding translation key> | tick [n] | pos <x> <y> <z>"
            + " | look <x> <y> <z>|none | slot <n> <item id> [custom name]|empty | page <item id>... | hand | frame"
            + " | click <x> <y> | scroll <x> <y> <amount> | shot <file.png> [mouse x] [mouse y] | screen | esc"
            + " | disconnect | quit";
    private static final Map<String, class_1792> ITEMS = new HashMap<>();

    private final class_310 client = new class_310();
    private PaletteServer server;

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        game.start();
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * The registered item with this id; an id without a namespace is in minecraft.
     */
    static class_1792 item(String id) {
        String fullId = id.contains(":") ? id : "minecraft:" + id;
        return ITEMS.computeIfAbsent(fullId, key -> {
            String[] parts = key.split(":", 2);
            return class_7923.field_41178.register(new class_2960(parts[0], parts[1]), new class_1792());
        });
    }

    private void start() throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(
                Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the first client entrypoint is created, and only as a class-name string; Fabric
        // Loader runs every listed entrypoint, main ones before client ones, and also accepts
        // object entries with an adapter.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();

        class_746 player = new class_746();
        player.setPosition(0.5, 64.0, 0.5);
        server = new PaletteServer(player.method_31548());
        client.field_1724 = player;
        client.field_1761 = new class_636(server);
        System.out.println("[game] " + mod.get("id").getAsString() + " started; in a world at 0 64 0");
    }

    private void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (!command(words)) {
                    return;
                }
            } catch (NumberFormatException | IndexOutOfBoundsException exception) {
                System.out.println(USAGE);
            }
        }
    }

    private boolean command(String[] words) throws IOException {
        class_746 player = client.field_1724;
        class_1661 inventory = player.method_31548();
        switch (words[0]) {
            case "" -> { }
            case "press" -> {
                class_304 keyBinding = KeyBindingHelper.getRegistered(words[1]);
                if (keyBinding == null) {
                    System.out.println("no key binding " + words[1]);
                } else {
                    keyBinding.press();
                }
            }
            // Ticks happen only on this command; the game fires END_CLIENT_TICK by itself about 20
            // times a second.
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "pos" -> player.setPosition(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "look" -> client.field_1765 = words[1].equals("none") ? null : new class_3965(new class_2338(
                    Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "slot" -> inventory.method_5447(Integer.parseInt(words[1]), words[2].equals("empty")
                    ? class_1799.field_8037
                    : new class_1799(item(words[2]), 1, words.length > 3
                            ? class_2561.method_43470(String.join(" ", Arrays.copyOfRange(words, 3, words.length)))
                            : null));
            case "page" -> {
                List<class_1799> items = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    items.add(new class_1799(item(words[i]), 1, null));
                }
                server.addPage(items);
            }
            case "hand" -> System.out.println("hand: " + describe(inventory.method_5438(inventory.method_67532())));
            case "frame" -> frame();
            case "screen" -> System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getTitle().getString()));
            case "disconnect" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
            case "quit" -> {
                return false;
            }
            case "click", "scroll", "shot", "esc" -> {
                if (client.field_1755 == null) {
                    System.out.println("no screen open");
                } else {
                    screenCommand(words);
                }
            }
            default -> System.out.println(USAGE);
        }
        return true;
    }

    private void screenCommand(String[] words) throws IOException {
        switch (words[0]) {
            case "click" -> client.field_1755.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> client.field_1755.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
            case "esc" -> client.field_1755.method_25419();
            default -> {
                int scale = 2;
                BufferedImage image = new BufferedImage(class_310.GUI_WIDTH * scale, class_310.GUI_HEIGHT * scale, BufferedImage.TYPE_INT_ARGB);
                class_332 context = new class_332(image, scale);
                // The world behind the screen is a plain sky.
                context.method_25294(0, 0, class_310.GUI_WIDTH, class_310.GUI_HEIGHT, 0xFF7BA4DB);
                int mouseX = words.length > 3 ? Integer.parseInt(words[2]) : -1;
                int mouseY = words.length > 3 ? Integer.parseInt(words[3]) : -1;
                client.field_1755.method_25394(context, mouseX, mouseY, 0.0F);
                ImageIO.write(image, "png", Path.of(words[1]).toFile());
                System.out.println("[shot] " + words[1]);
            }
        }
    }

    private static String describe(class_1799 stack) {
        if (stack.method_7960()) {
            return "empty";
        }
        String name = stack.method_65130() == null ? "" : " \"" + stack.method_65130().getString() + "\"";
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947() + name;
    }

    /**
     * One world render seen from the player's eyes: prints the quads drawn as the blocks they lie
     * on, with each colour's count.
     */
    private void frame() {
        class_746 player = client.field_1724;
        class_243 eyes = new class_243(player.method_23317(), player.method_23318() + 1.62, player.method_23321());
        List<Vector3f> corners = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        class_4588 recorder = new class_4588() {
            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                corners.add(matrix.transformPosition(x, y, z, new Vector3f()));
                return this;
            }

            @Override
            public class_4588 method_39415(int argb) {
                colors.add(argb);
                return this;
            }
        };
        class_4587 matrices = new class_4587();
        class_4184 camera = new class_4184(eyes);
        class_4597 consumers = layer -> recorder;
        // Only AFTER_ENTITIES fires, once per frame command, with a context that offers just a
        // matrix stack, consumers and camera; the game fires each world render stage every frame.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4597 consumers() {
                return consumers;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }
        });

        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
        int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int quad = 0; quad + 4 <= corners.size(); quad += 4) {
            // The quad's centre, clear of the rounding at its edges, names its block.
            Vector3f centre = new Vector3f();
            corners.subList(quad, quad + 4).forEach(centre::add);
            centre.div(4.0F);
            int[] block = {
                (int) Math.floor(centre.x + eyes.field_1352),
                (int) Math.floor(centre.y + eyes.field_1351),
                (int) Math.floor(centre.z + eyes.field_1350)
            };
            for (int axis = 0; axis < 3; axis++) {
                min[axis] = Math.min(min[axis], block[axis]);
                max[axis] = Math.max(max[axis], block[axis]);
            }
            counts.merge(colors.get(quad), 1, Integer::sum);
        }
        int cells = corners.size() / 4;
        System.out.println(cells == 0 ? "frame: 0 cells" : String.format(Locale.ROOT,
                "frame: %d cells, x %d..%d, y %d..%d, z %d..%d", cells, min[0], max[0], min[1], max[1], min[2], max[2]));
        counts.forEach((color, count) -> System.out.printf(Locale.ROOT, "  #%08X x%d%n", color, count));
    }
}
