/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiSix {
    /**
     * Every value here is above 0xFFFF, too large for a single Java char, so each entry is built
     * with fromCodePoint. The final entry, 0x1F392, also ends every sibling table.
     */
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F481), Emojicon.fromCodePoint(0x1F64B), Emojicon.fromCodePoint(0x1F486),
            Emojicon.fromCodePoint(0x1F487), Emojicon.fromCodePoint(0x1F485), Emojicon.fromCodePoint(0x1F470),
            Emojicon.fromCodePoint(0x1F64E), Emojicon.fromCodePoint(0x1F64D), Emojicon.fromCodePoint(0x1F647),
            Emojicon.fromCodePoint(0x1F3A9), Emojicon.fromCodePoint(0x1F451), Emojicon.fromCodePoint(0x1F452),
            Emojicon.fromCodePoint(0x1F45F), Emojicon.fromCodePoint(0x1F45E), Emojicon.fromCodePoint(0x1F461),
            Emojicon.fromCodePoint(0x1F460), Emojicon.fromCodePoint(0x1F462), Emojicon.fromCodePoint(0x1F455),
            Emojicon.fromCodePoint(0x1F454), Emojicon.fromCodePoint(0x1F45A), Emojicon.fromCodePoint(0x1F457),
            Emojicon.fromCodePoint(0x1F3BD), Emojicon.fromCodePoint(0x1F456), Emojicon.fromCodePoint(0x1F458),
            Emojicon.fromCodePoint(0x1F459), Emojicon.fromCodePoint(0x1F4BC), Emojicon.fromCodePoint(0x1F45C),
            Emojicon.fromCodePoint(0x1F392)
    };
}
