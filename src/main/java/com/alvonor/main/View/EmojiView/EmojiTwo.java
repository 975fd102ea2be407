/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiTwo {
    /**
     * Every value here is above 0xFFFF, too large for a single Java char, so each entry is built
     * with fromCodePoint. The final entry, 0x1F392, also ends every sibling table.
     */
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F605), Emojicon.fromCodePoint(0x1F613), Emojicon.fromCodePoint(0x1F629),
            Emojicon.fromCodePoint(0x1F62B), Emojicon.fromCodePoint(0x1F628), Emojicon.fromCodePoint(0x1F631),
            Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F621), Emojicon.fromCodePoint(0x1F624),
            Emojicon.fromCodePoint(0x1F616), Emojicon.fromCodePoint(0x1F606), Emojicon.fromCodePoint(0x1F60B),
            Emojicon.fromCodePoint(0x1F637), Emojicon.fromCodePoint(0x1F60E), Emojicon.fromCodePoint(0x1F634),
            Emojicon.fromCodePoint(0x1F635), Emojicon.fromCodePoint(0x1F632), Emojicon.fromCodePoint(0x1F61F),
            Emojicon.fromCodePoint(0x1F626), Emojicon.fromCodePoint(0x1F627), Emojicon.fromCodePoint(0x1F608),
            Emojicon.fromCodePoint(0x1F47F), Emojicon.fromCodePoint(0x1F62E), Emojicon.fromCodePoint(0x1F62C),
            Emojicon.fromCodePoint(0x1F610), Emojicon.fromCodePoint(0x1F615), Emojicon.fromCodePoint(0x1F62F),
            Emojicon.fromCodePoint(0x1F392)
    };
}
