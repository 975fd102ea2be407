/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiOne to EmojiSix.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiSeven {
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F45D), Emojicon.fromCodePoint(0x1F45B), Emojicon.fromCodePoint(0x1F453),
            Emojicon.fromCodePoint(0x1F380), Emojicon.fromCodePoint(0x1F302), Emojicon.fromCodePoint(0x1F484),
            Emojicon.fromCodePoint(0x1F49B), Emojicon.fromCodePoint(0x1F499), Emojicon.fromCodePoint(0x1F49C),
            Emojicon.fromCodePoint(0x1F49A), Emojicon.fromChar('\u2764'), Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F497), Emojicon.fromCodePoint(0x1F493), Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F496), Emojicon.fromCodePoint(0x1F49E), Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F48C), Emojicon.fromCodePoint(0x1F48B), Emojicon.fromCodePoint(0x1F48D),
            Emojicon.fromCodePoint(0x1F48E), Emojicon.fromCodePoint(0x1F464), Emojicon.fromCodePoint(0x1F465),
            Emojicon.fromCodePoint(0x1F4AC), Emojicon.fromCodePoint(0x1F463), Emojicon.fromCodePoint(0x1F4AD),
            Emojicon.fromCodePoint(0x1F392)
    };
}
