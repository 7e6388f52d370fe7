// The console of the stand-in game (the start): reads one player action a line from stdin, runs it
// in the stand-in game and prints what the player would see, until the end of input.
package standin.game;

import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.client.gui.GuiGraphics;

public class StandInConsole {
    static final String USAGE = String.join("\n",
            "usage:",
            "  pokegive SLOT SPECIES [male|female|none] [ITEM]",
            "  setblock X Y Z BLOCK",
            "  place X Y Z FACING",
            "  use X Y Z",
            "  carry ITEM [COUNT]",
            "  click X Y",
            "  button N",
            "  close",
            "  look X Y Z",
            "  tick [N]",
            "  frame [X Y]",
            "  break X Y Z",
            "  explode X Y Z R",
            "  push X Y Z DIR",
            "  /COMMAND ...   or   console /COMMAND ...",
            "  tab /COMMAND ...",
            "  player NAME [op] [creative]",
            "  reload");

    private final StandInGame game;
    private final PrintStream out;

    public StandInConsole(StandInGame game, PrintStream out) {
        this.game = game;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInConsole console = new StandInConsole(new StandInGame(), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            console.run(line);
        }
    }

    public void run(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return;
        }
        out.println("> " + trimmed);
        try {
            perform(trimmed, line.stripLeading());
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException exception) {
            out.println("error: " + exception.getMessage());
            out.println(USAGE);
        }
        for (String chat : game.drainChat()) {
            out.println(chat);
        }
    }

    private void perform(String line, String untrimmed) {
        if (line.startsWith("/")) {
            game.command(line, false);
            return;
        }
        String[] words = line.split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "pokegive" -> pokegive(args);
            case "setblock" -> {
                need(args, 4, 4);
                game.setBlock(pos(args, 0), args[3]);
            }
            case "place" -> {
                need(args, 4, 4);
                game.place(pos(args, 0), direction(args[3]));
            }
            case "use" -> {
                need(args, 3, 3);
                out.println("use: " + game.use(pos(args, 0)));
            }
            case "carry" -> {
                need(args, 1, 2);
                game.carry(args[0], args.length > 1 ? number(args[1]) : 1);
            }
            case "click" -> {
                need(args, 2, 2);
                out.println("click: " + (game.click(number(args[0]), number(args[1])) ? "handled" : "not handled"));
            }
            case "button" -> {
                need(args, 1, 1);
                game.button(number(args[0]));
            }
            case "close" -> game.close();
            case "look" -> {
                need(args, 3, 3);
                game.look(pos(args, 0));
            }
            case "tick" -> {
                need(args, 0, 1);
                game.tick(args.length > 0 ? number(args[0]) : 1);
            }
            case "frame" -> {
                need(args, 0, 2);
                printFrame(args.length == 2 ? game.frame(number(args[0]), number(args[1])) : game.frame(0, 0));
            }
            case "break" -> {
                need(args, 3, 3);
                out.println(game.breakBlock(pos(args, 0)) ? "broken" : "not broken");
            }
            case "explode" -> {
                need(args, 4, 4);
                out.println("explosion removed " + game.explode(pos(args, 0), number(args[3])).size() + " blocks");
            }
            case "push" -> {
                need(args, 4, 4);
                out.println(game.push(pos(args, 0), direction(args[3])) ? "pushed" : "nothing moved");
            }
            case "console" -> {
                need(args, 1, Integer.MAX_VALUE);
                game.command(line.substring("console".length()), true);
            }
            case "tab" -> {
                need(args, 1, Integer.MAX_VALUE);
                List<String> completions = game.tab(untrimmed.substring("tab ".length()));
                out.println("completions: " + String.join(" ", completions));
            }
            case "player" -> {
                need(args, 1, 3);
                List<String> flags = Arrays.asList(args).subList(1, args.length);
                game.player(args[0], flags.contains("op"), flags.contains("creative"));
            }
            case "reload" -> game.reload();
            default -> throw new IllegalArgumentException("unknown action '" + words[0] + "'");
        }
    }

    private void pokegive(String[] args) {
        need(args, 2, 4);
        int slot = number(args[0]);
        if (slot < 0 || slot > 5) {
            throw new IllegalArgumentException("party slot must be 0-5");
        }
        Gender gender = null;
        String item = null;
        for (int i = 2; i < args.length; i++) {
            switch (args[i].toLowerCase(Locale.ROOT)) {
                case "male" -> gender = Gender.MALE;
                case "female" -> gender = Gender.FEMALE;
                case "none" -> gender = Gender.NONE;
                default -> item = args[i];
            }
        }
        var pokemon = game.pokegive(slot, args[1], gender, item);
        out.println("party " + slot + ": " + pokemon.getDisplayName().getString() + " " + pokemon.getGender()
                + (pokemon.getHeldItem().isEmpty() ? "" : " holding " + pokemon.getHeldItem().getHoverName().getString()));
    }

    private void printFrame(StandInGame.Frame frame) {
        for (GuiGraphics.Text text : frame.screenTexts()) {
            out.println("  screen (" + text.x() + "," + text.y() + "): " + text.text());
        }
        for (String line : frame.tooltip()) {
            out.println("  tooltip: " + line);
        }
        if (!frame.carried().isEmpty()) {
            out.println("  cursor: " + frame.carried());
        }
        long boxes = frame.drawn().stream().filter(line -> line.startsWith("line box")).count();
        frame.drawn().stream().filter(line -> !line.startsWith("line box")).forEach(line -> out.println("  drawn: " + line));
        if (boxes > 0) {
            out.println("  overlay: " + boxes + " line boxes, first " + frame.drawn().stream().filter(line -> line.startsWith("line box")).findFirst().orElseThrow());
        }
        for (String particle : frame.particles()) {
            out.println("  particles: " + particle);
        }
    }

    private static void need(String[] args, int min, int max) {
        if (args.length < min || args.length > max) {
            throw new IllegalArgumentException("wrong number of arguments");
        }
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(number(args[from]), number(args[from + 1]), number(args[from + 2]));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("not a number: '" + text + "'");
        }
    }

    private static Direction direction(String text) {
        try {
            Direction direction = Direction.valueOf(text.toUpperCase(Locale.ROOT));
            if (direction == Direction.UP || direction == Direction.DOWN) {
                throw new IllegalArgumentException("direction must be north, south, east or west");
            }
            return direction;
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("direction must be north, south, east or west");
        }
    }
}
