/*
 * Supplies the position where a context menu's actions apply.
 */
package com.dorvevia.studio.client.model.ui.contributionmanagers;

import com.dorvevia.studio.client.model.Pos;

public interface IPosProvider {
	Pos getPos();
}
