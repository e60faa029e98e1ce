/*
 * Checks that StateCodes.getCode and getAbbr invert each other over codes -1 to 99, and that
 * unknown input, null included, gives -1 or "?".
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StateCodesTest {

	@Test
	public void codesAndAbbreviationsAreEachOthersInverse() {
		int listed = 0;
		for (int code = -1; code < 100; code++) {
			String abbr = StateCodes.getAbbr(code);
			if (!abbr.equals("?")) {
				assertEquals(code, StateCodes.getCode(abbr));
				listed++;
			}
		}
		// Exactly 60 codes may have an abbreviation, so adding or dropping a table entry breaks
		// this count.
		assertEquals(60, listed);
	}

	@Test
	public void unknownInputGivesMinusOneOrQuestionMark() {
		assertEquals(-1, StateCodes.getCode("ZZ"));
		assertEquals(-1, StateCodes.getCode(null));
		assertEquals("?", StateCodes.getAbbr(3));
		assertEquals("?", StateCodes.getAbbr(-1));
	}
}
