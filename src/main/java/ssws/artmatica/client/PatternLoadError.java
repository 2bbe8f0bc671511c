package ssws.artmatica.client;

/**
 * A rejected pattern file and what is wrong with it, in words a player can act on.
 */
public record PatternLoadError(String fileName, String message) {
}
