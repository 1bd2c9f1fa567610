/*
 * Checks that getById maps a known id to its colour and falls back to the given default for an
 * unknown or null id.
 */
package co.caldevo.common.model.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighlightColorsTest {

  @Test
  public void unknownIdFallsBackToTheDefault() {
    assertEquals(HighlightColors.COLOR9, HighlightColors.getById(9, HighlightColors.COLOR1));
    assertEquals(HighlightColors.COLOR1, HighlightColors.getById(42, HighlightColors.COLOR1));
    assertEquals(HighlightColors.COLOR1, HighlightColors.getById(null, HighlightColors.COLOR1));
  }
}
