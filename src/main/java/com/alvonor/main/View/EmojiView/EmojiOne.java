/*
 * Holds one fixed table of 28 Emojicon values, built once when the class loads, with the same
 * shape as its siblings EmojiTwo to EmojiSeven.
 */
package com.alvonor.main.View.EmojiView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiOne {
    public static final Emojicon DATA[] = {
            Emojicon.fromCodePoint(0x1F604), Emojicon.fromCodePoint(0x1F603), Emojicon.fromCodePoint(0x1F600), Emojicon.fromCodePoint(0x1F60A), Emojicon.fromChar('\u263A'), Emojicon.fromCodePoint(0x1F609), Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F618), Emojicon.fromCodePoint(0x1F61A), Emojicon.fromCodePoint(0x1F617), Emojicon.fromCodePoint(0x1F619), Emojicon.fromCodePoint(0x1F61C), Emojicon.fromCodePoint(0x1F61D), Emojicon.fromCodePoint(0x1F61B),
            Emojicon.fromCodePoint(0x1F633), Emojicon.fromCodePoint(0x1F601), Emojicon.fromCodePoint(0x1F614), Emojicon.fromCodePoint(0x1F60C), Emojicon.fromCodePoint(0x1F612), Emojicon.fromCodePoint(0x1F61E), Emojicon.fromCodePoint(0x1F623), Emojicon.fromCodePoint(0x1F622),
            Emojicon.fromCodePoint(0x1F602), Emojicon.fromCodePoint(0x1F62D), Emojicon.fromCodePoint(0x1F62A), Emojicon.fromCodePoint(0x1F625), Emojicon.fromCodePoint(0x1F630),
            Emojicon.fromCodePoint(0x1F392)
    };
}
