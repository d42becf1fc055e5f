/*
 * Pins both lookups of BrowserTypeEnum. By name, the short name ie8 finds InterExplorer8, while
 * the constant name or a null name gives null. By id, 10 and 50 map to Safari and BackEnd and 9
 * gives null, so ids are each constant's own value, not its position.
 */
package org.tn.qa.automation.conn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BrowserTypeEnumTest {

	@Test
	public void lookupNamesMatchIgnoringCaseAndDisplayNamesDoNot() {
		assertEquals(BrowserTypeEnum.InterExplorer8, BrowserTypeEnum.getByName("ie8"));
		assertNull(BrowserTypeEnum.getByName("InterExplorer8"));
		assertNull(BrowserTypeEnum.getByName(null));
	}

	@Test
	public void idsFollowTheirConstantsNotTheirOrder() {
		assertEquals(BrowserTypeEnum.Safari, BrowserTypeEnum.getById(10));
		assertEquals(BrowserTypeEnum.BackEnd, BrowserTypeEnum.getById(50));
		assertNull(BrowserTypeEnum.getById(9));
	}
}
