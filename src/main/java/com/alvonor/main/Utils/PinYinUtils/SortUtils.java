/*
 * Turns brand names into uppercase pinyin keys and sorts the brands by them, and orders video
 * entries newest first. filledHandTypeData copies the list, fills each item's letters through
 * toPinyin, then sorts the copy. The items themselves are shared, so the items in the input list
 * also get their letters set.
 */
package com.alvonor.main.Utils.PinYinUtils;

import com.alvonor.main.Activity.VideoRecorderActivity.VideoInfo;
import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    /**
     * 填好每个品牌的 allLetters（名字的大写拼音）与 sortLetters（首字母 A-Z，其他为 "#"），
     * 按首字母排序（"#" 在最后，同一字母内按拼音），返回新的列表
     */
    public static List<HandBrandFirstItem> filledHandTypeData(List<HandBrandFirstItem> list) {
        List<HandBrandFirstItem> sorted = new ArrayList<HandBrandFirstItem>(list);
        for (HandBrandFirstItem item : sorted) {
            String letters = toPinyin(item.getMotor_brand_name());
            item.setAllLetters(letters);
            // An empty name gives an empty key and lands in the "#" group. A key that starts with
            // a digit or symbol, such as "3X", also goes to "#".
            String first = letters.length() > 0 ? letters.substring(0, 1) : "";
            item.setSortLetters(first.matches("[A-Z]") ? first : "#");
        }
        Collections.sort(sorted, new Comparator<HandBrandFirstItem>() {
            @Override
            public int compare(HandBrandFirstItem a, HandBrandFirstItem b) {
                if (!a.getSortLetters().equals(b.getSortLetters())) {
                    if (a.getSortLetters().equals("#")) {
                        return 1;
                    }
                    if (b.getSortLetters().equals("#")) {
                        return -1;
                    }
                    // Between different letters, the "#" checks run first so that "#" sorts last.
                    // Equal letters fall through to the full key, so "SHAN" sorts before "SHI".
                    return a.getSortLetters().compareTo(b.getSortLetters());
                }
                return a.getAllLetters().compareTo(b.getAllLetters());
            }
        });
        return sorted;
    }

    private static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            // Characters without a pinyin reading, such as Latin letters and digits, yield null
            // and are kept as they are, upper-cased.
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (pinyin != null && pinyin.length > 0) {
                // For a character with several readings, only the first reading is used.
                builder.append(pinyin[0]);
            } else {
                builder.append(Character.toUpperCase(c));
            }
        }
        return builder.toString();
    }

    /**
     * 视频按修改时间排序，新的在前
     */
    public static class ComparatorVideoInfoTime implements Comparator<VideoInfo> {
        @Override
        public int compare(VideoInfo a, VideoInfo b) {
            // The arguments are swapped to get descending order. Long.compare avoids the overflow
            // that a subtraction cast to int could cause.
            return Long.compare(b.getVideo_last_modify_time(), a.getVideo_last_modify_time());
        }
    }
}
