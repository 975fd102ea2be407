/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiFive {
    /**
     * fromChar is used only for the four values below 0x10000, which fit in one Java char; the
     * rest exceed 0xFFFF and need fromCodePoint. The final entry, 0x1F392, also ends every sibling
     * table.
     */
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F44A), Emojicon.fromChar('\u270A'), Emojicon.fromChar('\u270C'),
            Emojicon.fromCodePoint(0x1F44B), Emojicon.fromChar('\u270B'), Emojicon.fromCodePoint(0x1F450),
            Emojicon.fromCodePoint(0x1F446), Emojicon.fromCodePoint(0x1F447), Emojicon.fromCodePoint(0x1F449),
            Emojicon.fromCodePoint(0x1F448), Emojicon.fromCodePoint(0x1F64C), Emojicon.fromCodePoint(0x1F64F),
            Emojicon.fromChar('\u261D'), Emojicon.fromCodePoint(0x1F44F), Emojicon.fromCodePoint(0x1F4AA),
            Emojicon.fromCodePoint(0x1F6B6), Emojicon.fromCodePoint(0x1F3C3), Emojicon.fromCodePoint(0x1F483),
            Emojicon.fromCodePoint(0x1F46B), Emojicon.fromCodePoint(0x1F46A), Emojicon.fromCodePoint(0x1F46C),
            Emojicon.fromCodePoint(0x1F46D), Emojicon.fromCodePoint(0x1F48F), Emojicon.fromCodePoint(0x1F491),
            Emojicon.fromCodePoint(0x1F46F), Emojicon.fromCodePoint(0x1F646), Emojicon.fromCodePoint(0x1F645),
            Emojicon.fromCodePoint(0x1F392),
    };
}
