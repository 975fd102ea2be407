/*
 * Builds image request URLs by appending a rendition suffix (mobile, avatar, home, card, original,
 * banner, recommend and others) to a base image URL. Most methods choose the suffix from
 * ApplicationRunTime.windowWidth, read at call time, stepping down through thresholds 1536, 1080,
 * 720, 540 and 480, and fall back to "-mobile" below 480. List overloads apply the same choice to
 * every element, keep input order and return a new ArrayList. translateUpdateUrl instead builds a
 * full URL from Request.apiHost and a file name. Every method is static, and the class keeps no
 * state of its own.
 */
package com.alvonor.main.Utils;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.HandChoose.NewPostImage;
import com.alvonor.main.Model.response.PostImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageUrlUtils {

	/**
	 * 将url转换成移动端使用的url，小图保留原始url
	 * @param imageUrls
	 * @return
	 */
	public static ArrayList<String> translateUrl(LinkedList<PostImage> imageUrls)
	{
		ArrayList<String> list = new ArrayList<String>();
		for(PostImage url : imageUrls)
		{
			ATLog.e("translateUrl","url="+url.getImage_url()+"-mobile");
			// An image whose size is between 1 and 249 inclusive keeps its URL unchanged, and any
			// other size, including 0 or negative, gets "-mobile"; for example size 100 keeps the
			// URL, while size 0 or 300 gets the suffix.
			if(url.getSize()>0 &&  url.getSize()<250)
				list.add(url.getImage_url());
			else
				list.add(url.getImage_url()+"-mobile");
		}
		return list;
	}


	/**
	 * Uses the same size rule as the list overload: sizes 1 to 249 return the URL unchanged, and
	 * anything else gets "-mobile".
	 */
	public static String translateUrl(PostImage imageUrl)
	{
		if(imageUrl.getSize()>0 && imageUrl.getSize()<250)
			return imageUrl.getImage_url();
		else
			return imageUrl.getImage_url()+"-mobile";
	}

	/**
	 * 将图片名转换为完整url
	 * @param update
	 * @return
	 */
	public static String translateUpdateUrl(String update){
		// Joins the host, the fixed "/files/" path and the name as given; for name a.jpg the
		// result is apiHost followed by "/files/a.jpg".
		return Request.apiHost + "/files/" + update ;
	}
	/**
	 * 
	 * 将url转换成移动端使用的url
	 * @param imageUrl
	 * @return
	 */
	public static String translateUrl(String imageUrl)
	{
		// Always appends "-mobile", with no check of size or window width.
		return imageUrl+"-mobile" ;
	}


	/**
	 * 转化头像url
	 * @param imageUrl
	 * @return
	 */
	public static String translateUrlForAvatar(String imageUrl)
	{
		// The avatar suffixes here and below do not depend on window width, unlike the
		// width-stepped methods.
		return imageUrl+"-avatar" ;
	}

	/**
	 * 转化高清头像url
	 * @param imageUrl
	 * @return
	 */

	public static String translateUrlForAvatarHd(String imageUrl)
	{
		return imageUrl+"-avatarhd" ;
	}

	/**
	 * 将url转换为home用的url
	 * @param imageUrls
	 * @return
	 */
	public static String translateHomeUrl(PostImage imageUrls)
	{
		// The width is read once per call, so a change to windowWidth between calls changes the
		// rendition chosen.
		int display = ApplicationRunTime.windowWidth;

		// Thresholds are checked from largest down and the first one the width meets wins; width
		// 1080 gives the 1080p rendition, 1000 gives 720p, and 400 falls through to "-mobile".
		if(display>=1536)
			return imageUrls.getImage_url() + "-androidhome1536p";
		else if(display>=1080)
			return imageUrls.getImage_url() + "-androidhome1080p";
		else if(display>=720)
			return imageUrls.getImage_url() + "-androidhome720p";
		else if(display>=540)
			return imageUrls.getImage_url() + "-androidhome540p";
		else if(display>=480)
			return imageUrls.getImage_url() + "-androidhome480p";
		else 
			return imageUrls.getImage_url() + "-mobile";

	}

	/**
	 * Same width ladder as the PostImage overload, applied to a NewPostImage.
	 */
	public static String translateHomeUrl(NewPostImage imageUrls)
	{
		int display = ApplicationRunTime.windowWidth;

		if(display>=1536)
			return imageUrls.getImage_url() + "-androidhome1536p";
		else if(display>=1080)
			return imageUrls.getImage_url() + "-androidhome1080p";
		else if(display>=720)
			return imageUrls.getImage_url() + "-androidhome720p";
		else if(display>=540)
			return imageUrls.getImage_url() + "-androidhome540p";
		else if(display>=480)
			return imageUrls.getImage_url() + "-androidhome480p";
		else
			return imageUrls.getImage_url() + "-mobile";

	}

	/**
	 * User-card renditions on the same width ladder; translateCardMainSmallUrl and
	 * translateSquareHotUrl append these same user-card suffixes.
	 */
	public static String translateUserCardUrl(PostImage imageUrls)
	{
		int display = ApplicationRunTime.windowWidth;

		if(display>=1536)
			return imageUrls.getImage_url()  + "-androidusercard1536p";
		else if(display>=1080)
			return imageUrls.getImage_url()  + "-androidusercard1080p";
		else if(display>=720)
			return imageUrls.getImage_url()  + "-androidusercard720p";
		else if(display>=540)
			return imageUrls.getImage_url()  + "-androidusercard540p";
		else if(display>=480)
			return imageUrls.getImage_url()  + "-androidusercard480p";
		else
			return imageUrls.getImage_url() + "-mobile";

	}


	/**
	 * 将图片url转换为卡片大图url
	 * @param imageUrls
	 * @return
	 */
	public static ArrayList<String> translateCardMainUrl(LinkedList<PostImage> imageUrls)
	{
		ArrayList<String> list = new ArrayList<String>();
		// The width is read once before the loop, so every element of one call gets the same
		// rendition.
		int display = ApplicationRunTime.windowWidth;

		for(PostImage url : imageUrls)
		{
			if(display>=1536)
				list.add(url.getImage_url()  + "-androidcardmain1536p");
			else if(display>=1080)
				list.add(url.getImage_url()  + "-androidcardmain1080p");
			else if(display>=720)
				list.add(url.getImage_url() + "-androidcardmain720p");
			else if(display>=540)
				list.add(url.getImage_url()  + "-androidcardmain540p");
			else if(display>=480)
				list.add(url.getImage_url()  + "-androidcardmain480p");
			else
				list.add(url.getImage_url()  + "-mobile");
		}
		return list;
	}

	/**
	 * Accepts any List of NewPostImage, not only a LinkedList; the suffixes chosen match the
	 * PostImage overload.
	 */
	public static ArrayList<String> translateCardMainUrl(List<NewPostImage> imageUrls)
	{
		ArrayList<String> list = new ArrayList<String>();
		int display = ApplicationRunTime.windowWidth;

		for(NewPostImage url : imageUrls)
		{
			if(display>=1536)
				list.add(url.getImage_url()  + "-androidcardmain1536p");
			else if(display>=1080)
				list.add(url.getImage_url()  + "-androidcardmain1080p");
			else if(display>=720)
				list.add(url.getImage_url()  + "-androidcardmain720p");
			else if(display>=540)
				list.add(url.getImage_url()  + "-androidcardmain540p");
			else if(display>=480)
				list.add(url.getImage_url()  + "-androidcardmain480p");
			else
				list.add(url.getImage_url()  + "-mobile");
		}
		return list;
	}

	/**
	 * 将图片url转换为小图url
	 * @param imageUrls
	 * @return
	 */
	public static ArrayList<String> translateCardMainSmallUrl(LinkedList<PostImage> imageUrls)
	{
		// Appends the user-card suffixes, so each element comes out the same as
		// translateUserCardUrl would give for it.
		ArrayList<String> list = new ArrayList<String>();
		int display = ApplicationRunTime.windowWidth;

		for(PostImage url : imageUrls)
		{
			if(display>=1536)
				list.add(url.getImage_url()  + "-androidusercard1536p");
			else if(display>=1080)
				list.add(url.getImage_url()  + "-androidusercard1080p");
			else if(display>=720)
				list.add(url.getImage_url()  + "-androidusercard720p");
			else if(display>=540)
				list.add(url.getImage_url()  + "-androidusercard540p");
			else if(display>=480)
				list.add(url.getImage_url()  + "-androidusercard480p");
			else
				list.add(url.getImage_url()  + "-mobile");
		}
		return list;
	}

	public static ArrayList<String> translateCardMainSmallUrl(List<NewPostImage> imageUrls)
	{
		// Same as the PostImage overload above, for any List of NewPostImage.
		ArrayList<String> list = new ArrayList<String>();
		int display = ApplicationRunTime.windowWidth;

		for(NewPostImage url : imageUrls)
		{
			if(display>=1536)
				list.add(url.getImage_url()  + "-androidusercard1536p");
			else if(display>=1080)
				list.add(url.getImage_url()  + "-androidusercard1080p");
			else if(display>=720)
				list.add(url.getImage_url()  + "-androidusercard720p");
			else if(display>=540)
				list.add(url.getImage_url()  + "-androidusercard540p");
			else if(display>=480)
				list.add(url.getImage_url()  + "-androidusercard480p");
			else
				list.add(url.getImage_url()  + "-mobile");
		}
		return list;
	}
	/**
	 * 将图片url转换为热门小图url
	 * @param imageUrl
	 * @return
	 */
	public static String translateSquareHotUrl(String imageUrl)
	{
		// The empty starting value is always replaced, because the if-else chain covers every
		// width.
		String imageUrls = "";
		int display = ApplicationRunTime.windowWidth;
		if(display>=1536)
			imageUrls = imageUrl + "-androidusercard1536p";
		else if(display>=1080)
			imageUrls =imageUrl + "-androidusercard1080p";
		else if(display>=720)
			imageUrls = imageUrl  + "-androidusercard720p";
		else if(display>=540)
			imageUrls =  imageUrl + "-androidusercard540p";
		else if(display>=480)
			imageUrls =  imageUrl  + "-androidusercard480p";
		else
			imageUrls =  imageUrl  + "-mobile";

		return imageUrls;
	}
	/**
	 * 将url转换为原始url
	 * @param imageUrls
	 * @return
	 */
	public static ArrayList<String> translateOriginalUrl(LinkedList<PostImage> imageUrls)
	{
		// Original-size renditions per element; below width 480 the "-mobile" rendition is used
		// instead of an original one.
		ArrayList<String> list = new ArrayList<String>();
		int display = ApplicationRunTime.windowWidth;

		for(PostImage url : imageUrls)
		{
			if(display>=1536)
				list.add(url.getImage_url()  + "-androidoriginal1536p");
			else if(display>=1080)
				list.add(url.getImage_url()  + "-androidoriginal1080p");
			else if(display>=720)
				list.add(url.getImage_url()  + "-androidoriginal720p");
			else if(display>=540)
				list.add(url.getImage_url()  + "-androidoriginal540p");
			else if(display>=480)
				list.add(url.getImage_url()  + "-androidoriginal480p");
			else
				list.add(url.getImage_url()  + "-mobile");
		}
		return list;
	}
	
	/**
	 * 将url转换为原始url
	 * @param imageUrls
	 * @return
	 */
	public static String translateOriginalUrl(String imageUrls)
	{
		// Single-URL form of the original rendition, with the same thresholds as the list
		// overload.
		String list =  "" ;
		int display = ApplicationRunTime.windowWidth;

		if(display>=1536)
			list =  imageUrls  + "-androidoriginal1536p";
		else if(display>=1080)
			list = imageUrls  + "-androidoriginal1080p";
		else if(display>=720)
			list = imageUrls  + "-androidoriginal720p";
		else if(display>=540)
			list = imageUrls  + "-androidoriginal540p";
		else if(display>=480)
			list = imageUrls  + "-androidoriginal480p";
		else
			list = imageUrls  + "-mobile";
		return list;
	}

	/**
	 * 转换为推荐的url
	 * 
	 * @param recommend
	 * @return
	 */
	public static String translateRecommendUrl(String recommend)
	{
		// Recommend images use the "androidnominate" suffix family on the usual width ladder.
		int display = ApplicationRunTime.windowWidth;

		if (display >= 1536)
			return recommend + "-androidnominate1536p";
		else if (display >= 1080)
			return recommend + "-androidnominate1080p";
		else if (display >= 720)
			return recommend + "-androidnominate720p";
		else if (display >= 540)
			return recommend + "-androidnominate540p";
		else if (display >= 480)
			return recommend + "-androidnominate480p";
		else
			return recommend + "-mobile";
	}

	/**
	 * 转换bannerUrl
	 * @param url
	 * @return
	 */
	public static String translateBannerUrl(String url)
	{
		// Banner renditions; for width 720 this returns url + "-androidbanner720p".
		int display = ApplicationRunTime.windowWidth;

		if (display >= 1536)
			return url+"-androidbanner1536p";
		else if (display >= 1080)
			return url+"-androidbanner1080p";
		else if (display >= 720)
			return url+"-androidbanner720p";
		else if (display >= 540)
			return url+"-androidbanner540p";
		else if (display >= 480)
			return url+"-androidbanner480p";
		else
			return url+"-mobile";
	}

	/**
	 * 已售商品
	 * @param yishou 已售商品图片
	 * @return
	 */
	public static String translateYiShouUrl(PostImage yishou)
	{
		// Takes a PostImage and uses its image URL as the base for the "androidyishou" suffixes.
		int display = ApplicationRunTime.windowWidth;

		if (display >= 1536)
			return yishou.getImage_url() + "-androidyishou1536p";
		else if (display >= 1080)
			return yishou.getImage_url() + "-androidyishou1080p";
		else if (display >= 720)
			return yishou.getImage_url() + "-androidyishou720p";
		else if (display >= 540)
			return yishou.getImage_url() + "-androidyishou540p";
		else if (display >= 480)
			return yishou.getImage_url() + "-androidyishou480p";
		else
			return yishou.getImage_url() + "-mobile";
	}
	/**
	 * 将图片url转换为用户头像
	 * 
	 * @param avatar
	 * @return
	 */
	public static String translateAvatar(String avatar)
	{
			// Fixed avatar suffix, independent of width.
			return avatar + "-androidavatar";
	}
	
	
	public static String translateUserAvatar(String avatar)
	{
			// User avatar suffix, distinct from the one in translateAvatar.
			return avatar + "-androiduseravatar";
	}

    public static String translateVideoMUrl(String videoMUrl) {
        // Appends a fixed video rendition suffix with no width check.
        return videoMUrl + "-m3u8_640";
    }


}
