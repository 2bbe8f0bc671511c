/*
 * Pairs the charts that loaded with the files rejected, each with its reason.
 */
package ssws.artmatica.client;

import java.util.List;

public record PatternLoadResult(List<Pattern> patterns, List<PatternLoadError> errors) {
}
