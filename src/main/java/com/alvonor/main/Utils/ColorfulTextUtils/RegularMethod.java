/*
 * Colors @mentions, and optionally given names and a trailing time, in a TextView's text, or turns
 * @mentions and #topics# into clickable spans that start activities. The extractMentionToLink
 * overloads let Linkify attach URLSpans for each regex match, then read those spans back and
 * either replace them with a blue ForegroundColorSpan or keep them and add an underline-free copy.
 * setSuperLink and setSuperLinkCardMain instead scan the plain string with a Matcher and attach a
 * ClickableSpan plus a blue, underline-free color span to each match. The nested span classes draw
 * color without underline.
 */
package com.alvonor.main.Utils.ColorfulTextUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Utils.ATLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用正则表达式实现方法
 *
 */

public class RegularMethod {

    /**
     * 将文本中的 @被提及人 以特殊颜色表示
     *
     * @param textView     文本控件，需要其中的内容是String
     * @param targetClass  跳转到的目标类
     */

    public static void extractMentionToLink(TextView textView, final Class targetClass,List<String > nameList) {

        String scheme = String.format("devdiv://%s/?uid=",
                targetClass.getSimpleName());
        /*识别出@ -与后面的名字*/
        Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        // The pattern matches @ followed by the shortest run of word characters that is followed
        // by a non-word character or the end of the text, which in effect is the whole run; the
        // filter keeps only that run, without the @.
        Linkify.addLinks(textView, pattern, scheme, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return match.group(1);
            }
        });
        for (String name: nameList) {
            name=" "+name+" ";
            Pattern patternTemp = Pattern.compile("(" + Pattern.quote(name) + "){1}");
            String schemeTemp = String.format("devdiv://%s/?uid=",
                    targetClass.getSimpleName());
            Linkify.addLinks(textView, patternTemp, schemeTemp, null, new Linkify.TransformFilter() {
                @Override
                public String transformUrl(Matcher match, String url) {
                    return match.group(1);
                }
            });
        }
        // Plain text is wrapped in a SpannableString so it can carry spans from here on.
        Spannable spannable = textView.getText() instanceof Spannable ? (Spannable) textView.getText() : new SpannableString(textView.getText());
        // Every URLSpan in the text, including any that was there before this call, is removed and
        // a blue color span covers the same range, so the result shows colored text with no URL
        // link left.
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new ForegroundColorSpan(Color.rgb(44,164,237)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    //@被提及人 以特殊颜色标出
    public static void extractMentionToLink(TextView textView, final Class targetClass) {

        // Mention-only form of the overload above: same pattern and scheme, and every URLSpan is
        // again replaced by the blue color span.
        String scheme = String.format("devdiv://%s/?uid=",
                targetClass.getSimpleName());
        Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        Linkify.addLinks(textView, pattern, scheme, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return match.group(1);
            }
        });
        Spannable spannable = textView.getText() instanceof Spannable ? (Spannable) textView.getText() : new SpannableString(textView.getText());
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new ForegroundColorSpan(Color.rgb(44,164,237)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }



    //@被提及人 以特殊颜色标出
    public static void extractMentionToLink(TextView textView, final Class targetClass,List<String > nameList,String time) {

        // This overload keeps mention and name links as URLSpans and also grays and shrinks the
        // trailing time text.
        String scheme = String.format("devdiv://%s/?uid=",
                targetClass.getSimpleName());
        Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        Linkify.addLinks(textView, pattern, scheme, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return match.group(1);
            }
        });

        for (String name: nameList) {
            name=" "+name+" ";
            Pattern patternTemp = Pattern.compile("(" + Pattern.quote(name) + "){1}");
            String schemeTemp = String.format("devdiv://%s/?uid=",
                    targetClass.getSimpleName());
            Linkify.addLinks(textView, patternTemp, schemeTemp, null, new Linkify.TransformFilter() {
                @Override
                public String transformUrl(Matcher match, String url) {
                    return match.group(1).substring(1,match.group(1).length()-1);
                }
            });
        }


        Spannable spannable = textView.getText() instanceof Spannable ? (Spannable) textView.getText() : new SpannableString(textView.getText());
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // The original URLSpan stays in place; a URLSpanNoUnderline with the same URL and the blue
        // color span are added over the same range.
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            URLSpan temp = new URLSpanNoUnderline(urlSpan.getURL());
            spannable.setSpan(temp, start, end, 0);
            spannable.setSpan(new ForegroundColorSpan(Color.rgb(44,164,237)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The last time.length()+1 characters, the time plus the one character before it, are
        // drawn gray at 75% size; with time "10:30" in "hi @tom 10:30" that is " 10:30". The text
        // must be at least that long, or the start index is negative and setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(Color.rgb(153,153,153)), spannable.length()-time.length()-1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.75f), spannable.length()-time.length()-1, spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * It draws a link the way URLSpan does, link color included, and then turns the underline off;
     * this must come after super.updateDrawState, because ClickableSpan's drawing turns
     * underlining on.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Foreground color span that also turns off underlining when drawn; the two setSuperLink
     * methods put one on every matched range.
     */
    private static class MyForegroundColorSpan extends ForegroundColorSpan {
        public MyForegroundColorSpan(int color) {
            super(color);
        }
        /**
         * Constructor
         *
         * @param src the parcel to copy from
         */
        public MyForegroundColorSpan(Parcel src) {
            // Rebuilds the span from a Parcel, as ForegroundColorSpan can be written to one.
            super(src);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


    public static void setSuperLink(TextView t, final Class cls, final Context context){
        /**
         * 检查 @groupchatname 的正则表达式、没有空格的！
         */
        String str = t.getText().toString();      //获取TextView中的内容
        final SpannableString msp = new SpannableString(str);
        Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            final String temp = matcher.group();         //这个方法得到的是整个表达式的值
            final int start = matcher.start();  //起始位置
            final int end = matcher.end();       //结束位置
            ATLog.e("text","String="+temp+", start="+start+", end="+end);
            // temp, start and end are final locals of each loop pass, so each ClickableSpan keeps
            // its own mention.
            msp.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    ATLog.e("text","点击");
                    Intent i = new Intent();
                    i.setClass(context, cls);
                    i.putExtra("username",temp.substring(1,temp.length() ));
                    context.startActivity(i);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           MyForegroundColorSpan myForegroundColorSpan= new MyForegroundColorSpan(Color.rgb(44,164,237));
            msp.setSpan(myForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.removeSpan(new UnderlineSpan());
        }
        t.setText(msp);
    }

    /**
     * Mentions are handled as in setSuperLink. A second pass over the same plain string makes each
     * #topic# open LabelActivity, whatever cls is, with "label_name" set to the text between the
     * hashes.
     */
    public static void setSuperLinkCardMain(TextView t, final Class cls, final Context context){
        /**
         * 检查 @groupchatname 的正则表达式、没有空格的！
         */
        String str = t.getText().toString();      //获取TextView中的内容
        final SpannableString msp = new SpannableString(str);
        Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            final String temp = matcher.group();         //这个方法得到的是整个表达式的值
            final int start = matcher.start();  //起始位置
            final int end = matcher.end();       //结束位置
            ATLog.e("text","String="+temp+", start="+start+", end="+end);
            msp.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    ATLog.e("text","点击");
                    Intent i = new Intent();
                    i.setClass(context, cls);
                    i.putExtra("username",temp.substring(1,temp.length() ));
                    context.startActivity(i);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            MyForegroundColorSpan myForegroundColorSpan= new MyForegroundColorSpan(Color.rgb(44,164,237));
            msp.setSpan(myForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * 检查 #topicdfg# 的正则表达式、没有空格的！
         */

        pattern=Pattern.compile("#[^#]+#");
        // #[^#]+# needs at least one non-hash character between two hashes: "#a##b#" gives "#a#"
        // and "#b#", while "##" gives no match. Both passes index the same str, so a mention
        // inside a topic gets spans from each pass.
        matcher = pattern.matcher(str);
        while (matcher.find()) {
            final String temp = matcher.group();         //这个方法得到的是整个表达式的值
            final int start = matcher.start();  //起始位置
            final int end = matcher.end();       //结束位置
            ATLog.e("text","String="+temp+", start="+start+", end="+end);
            msp.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    ATLog.e("text","点击");
                    Intent i = new Intent();
                    i.setClass(context, LabelActivity.class);
                    // Dropping the first and last characters removes both hashes, so "#travel#"
                    // sends "travel".
                    i.putExtra("label_name",temp.substring(1,temp.length()-1));
                    context.startActivity(i);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyForegroundColorSpan myForegroundColorSpan= new MyForegroundColorSpan(Color.rgb(44,164,237));
            msp.setSpan(myForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msp.removeSpan(new UnderlineSpan());
        t.setText(msp);
    }


}
