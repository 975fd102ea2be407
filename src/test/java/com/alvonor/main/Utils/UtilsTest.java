/*
 * Checks, under Robolectric, three groups of helpers the screens rely on. The notification tests
 * register methods of a small recording Screen by name on the shared NotificationCenter and
 * compare the recorded calls; each test uses its own notification names because the center is one
 * shared instance. The date test pins the default zone to Asia/Shanghai, builds UTC server strings
 * relative to the current time and restores the zone afterwards. The sorting test checks brand
 * order and sort letters, then the video comparator.
 */
package com.alvonor.main.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvonor.main.Activity.VideoRecorderActivity.VideoInfo;
import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.PinYinUtils.SortUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the screens rest on: notifications reach the registered method once, server times read
 * as the lists show them, brands sorted by pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Stands in for a screen: each method records its argument, or a marker string when it takes
     * none, so both the order and the content of deliveries can be asserted.
     */
    public static class Screen {
        final List<Object> calls = new ArrayList<Object>();

        public void refresh() {
            calls.add("refresh");
        }

        public void publishItem(Postv2 post) {
            calls.add(post);
        }

        public void updateItem(int[] item) {
            calls.add(item);
        }

        /**
         * Takes a boxed Long, matching the Long object posted with the notification.
         */
        public void time(Long time) {
            calls.add(time);
        }
    }

    @Test
    public void notificationsCallTheMethodWithOrWithoutTheirObject() {
        Screen screen = new Screen();
        NotificationCenter.getInstance().addObserver("test.refresh", screen, "refresh");
        NotificationCenter.getInstance().addObserver("test.publish", screen, "publishItem");
        NotificationCenter.getInstance().addObserver("test.update", screen, "updateItem");
        NotificationCenter.getInstance().addObserver("test.time", screen, "time");

        Postv2 post = new Postv2();
        int[] item = {7, 1, 2, 1};
        NotificationCenter.getInstance().postNotification("test.refresh");
        NotificationCenter.getInstance().postNotification("test.publish", post);
        NotificationCenter.getInstance().postNotification("test.update", item);
        // Posting a Long object exercises a method whose parameter is Long rather than long.
        NotificationCenter.getInstance().postNotification("test.time", Long.valueOf(5));
        // A name nobody registered must be ignored rather than fail; the assertion below shows it
        // added no call.
        NotificationCenter.getInstance().postNotification("test.nobody");

        // Exactly four entries in posting order; the int array can only match by identity, since
        // arrays do not compare by content.
        assertEquals(Arrays.<Object>asList("refresh", post, item, 5L), screen.calls);
    }

    @Test
    public void aScreenRegisteringAgainReplacesItsEarlierSelf() {
        Screen destroyed = new Screen();
        Screen recreated = new Screen();
        // A second object for the same name and method replaces the first, and registering the
        // same object twice still leaves one entry.
        NotificationCenter.getInstance().addObserver("test.again", destroyed, "refresh");
        NotificationCenter.getInstance().addObserver("test.again", recreated, "refresh");
        NotificationCenter.getInstance().addObserver("test.again", recreated, "refresh");

        NotificationCenter.getInstance().postNotification("test.again");

        // The replaced observer got nothing, and the newer one got exactly one call despite being
        // registered twice.
        assertEquals(0, destroyed.calls.size());
        assertEquals(1, recreated.calls.size());
    }

    @Test
    public void serverTimesReadAsTheListsShowThem() throws Exception {
        TimeZone before = TimeZone.getDefault();
        // Pinning the zone makes the local times below fixed: 10:00 UTC reads as 18:00, eight
        // hours ahead.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Same layout as the server strings: a literal T and Z around UTC fields.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            // Ages are relative to now: 20 s gives the just-now text, 5 min 1 s the minutes text,
            // 3 h 1 s the hours text. The format drops milliseconds, which can make an age up to a
            // second shorter, so the extra second keeps the counts at 5 and 3.
            assertEquals("刚刚", DateUtils.timestampToDeatil(utc.format(new Date(now - 20 * 1000))));
            assertEquals("5分钟前", DateUtils.timestampToDeatil(utc.format(new Date(now - 5 * 60 * 1000 - 1000))));
            assertEquals("3小时前", DateUtils.timestampToDeatil(utc.format(new Date(now - 3 * 3600 * 1000 - 1000))));
            // A time long past is shown as its date only.
            assertEquals("2015-08-20", DateUtils.timestampToDeatil("2015-08-20T10:00:00Z"));
            // 10:00Z becomes 18:00 in the pinned zone, shown with month and day and no year.
            assertEquals("08-20 18:00", DateUtils.getMonth_Time("2015-08-20T10:00:00Z"));
            assertEquals("2015-08-20 18:00", DateUtils.getTimeForRiding("2015-08-20T10:00:00Z"));

            // The current UTC timestamp is parsed back and must lie within 5 s of the time taken
            // above.
            long sent = utc.parse(DateUtils.getUTCCurrentTimestamp()).getTime();
            assertEquals(true, Math.abs(sent - now) < 5000);
            // 3725 s is 1 h, 2 min and 5 s, each field padded to two digits.
            assertEquals("01:02:05", DateUtils.formatTimeForRidingDuration(3725));
            // The float is written with two decimals: 3.14159 becomes 3.14.
            assertEquals("3.14", DateUtils.formatDataTo2(3.14159f));
        } finally {
            // Restores the zone so other tests in the same JVM see the original default.
            TimeZone.setDefault(before);
        }
    }

    private static HandBrandFirstItem brand(String name) {
        HandBrandFirstItem item = new HandBrandFirstItem();
        item.setMotor_brand_name(name);
        return item;
    }

    @Test
    public void brandsSortByPinyinWithOthersLast() {
        // Chinese names sort by the pinyin of their first character, Latin names fall in by their
        // own initial, and the name starting with a digit goes last.
        List<HandBrandFirstItem> sorted = SortUtils.filledHandTypeData(
                Arrays.asList(brand("雅马哈"), brand("125摩托"), brand("本田"), brand("Ducati"), brand("宝马")));

        List<String> names = new ArrayList<String>();
        List<String> letters = new ArrayList<String>();
        for (HandBrandFirstItem item : sorted) {
            names.add(item.getMotor_brand_name());
            letters.add(item.getSortLetters());
        }
        assertEquals(Arrays.asList("宝马", "本田", "Ducati", "雅马哈", "125摩托"), names);
        // Each sort letter is the uppercase initial of the pinyin or Latin name, with # for the
        // name that starts with a digit.
        assertEquals(Arrays.asList("B", "B", "D", "Y", "#"), letters);
        // The full-name letters are the whole pinyin in capitals, syllables run together.
        assertEquals("BENTIAN", sorted.get(1).getAllLetters());

        // Size and duration arguments play no part here; only the modification time decides the
        // order.
        VideoInfo older = new VideoInfo("/a.mp4", 20000, 480, 480);
        older.setVideo_last_modify_time(1000);
        VideoInfo newer = new VideoInfo("/b.mp4", 20000, 480, 480);
        newer.setVideo_last_modify_time(2000);
        List<VideoInfo> videos = new ArrayList<VideoInfo>(Arrays.asList(older, newer));
        // The comparator puts the larger modification time first, so the newer video leads.
        videos.sort(new SortUtils.ComparatorVideoInfoTime());
        assertSame(newer, videos.get(0));
    }
}
