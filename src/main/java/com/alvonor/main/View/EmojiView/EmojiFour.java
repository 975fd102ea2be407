/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiFour {
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F63E), Emojicon.fromCodePoint(0x1F479), Emojicon.fromCodePoint(0x1F47A),
            Emojicon.fromCodePoint(0x1F648), Emojicon.fromCodePoint(0x1F649), Emojicon.fromCodePoint(0x1F64A),
            Emojicon.fromCodePoint(0x1F480), Emojicon.fromCodePoint(0x1F47D), Emojicon.fromCodePoint(0x1F4A9),
            Emojicon.fromCodePoint(0x1F525), Emojicon.fromChar('\u2728'), Emojicon.fromCodePoint(0x1F31F),
            Emojicon.fromCodePoint(0x1F4AB), Emojicon.fromCodePoint(0x1F4A5), Emojicon.fromCodePoint(0x1F4A2),
            Emojicon.fromCodePoint(0x1F4A6), Emojicon.fromCodePoint(0x1F4A7), Emojicon.fromCodePoint(0x1F4A4),
            Emojicon.fromCodePoint(0x1F4A8), Emojicon.fromCodePoint(0x1F442), Emojicon.fromCodePoint(0x1F440),
            Emojicon.fromCodePoint(0x1F443), Emojicon.fromCodePoint(0x1F445), Emojicon.fromCodePoint(0x1F444),
            Emojicon.fromCodePoint(0x1F44D), Emojicon.fromCodePoint(0x1F44E), Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x1F392)
    };
}
