/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiThree {
    /**
     * Every value here is above 0xFFFF, too large for a single Java char, so each entry is built
     * with fromCodePoint. The closing entry, 0x1F392, also ends every sibling table.
     */
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F636), Emojicon.fromCodePoint(0x1F607), Emojicon.fromCodePoint(0x1F60F),
            Emojicon.fromCodePoint(0x1F611), Emojicon.fromCodePoint(0x1F472), Emojicon.fromCodePoint(0x1F473),
            Emojicon.fromCodePoint(0x1F46E), Emojicon.fromCodePoint(0x1F477), Emojicon.fromCodePoint(0x1F482),
            Emojicon.fromCodePoint(0x1F476), Emojicon.fromCodePoint(0x1F466), Emojicon.fromCodePoint(0x1F467),
            Emojicon.fromCodePoint(0x1F468), Emojicon.fromCodePoint(0x1F469), Emojicon.fromCodePoint(0x1F474),
            Emojicon.fromCodePoint(0x1F475), Emojicon.fromCodePoint(0x1F471), Emojicon.fromCodePoint(0x1F47C),
            Emojicon.fromCodePoint(0x1F478), Emojicon.fromCodePoint(0x1F63A), Emojicon.fromCodePoint(0x1F638),
            Emojicon.fromCodePoint(0x1F63B), Emojicon.fromCodePoint(0x1F63D), Emojicon.fromCodePoint(0x1F63C),
            Emojicon.fromCodePoint(0x1F640), Emojicon.fromCodePoint(0x1F63F), Emojicon.fromCodePoint(0x1F639),
            Emojicon.fromCodePoint(0x1F392)
    };
}
