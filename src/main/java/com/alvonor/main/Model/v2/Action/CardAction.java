/*
 * Declares the HTTP calls behind search recommendations, trade buy and sell listings, post cards,
 * liked-people lists and post labels; Retrofit builds the implementation from these annotations at
 * run time. Each method maps to one request whose path is resolved against the adapter's endpoint,
 * and annotated arguments fill path segments or query pairs. Every call returns an RxJava
 * Observable, so the request goes out only when something subscribes, and the reply is converted
 * into the declared type.
 */
package com.alvonor.main.Model.v2.Action;

import com.google.gson.JsonElement;
import com.alvonor.main.Model.EntityClass.SearchRecommend;
import com.alvonor.main.Model.EntityClass.SearchUser;
import com.alvonor.main.Model.HandChoose.HandCardMainHeader;
import com.alvonor.main.Model.HandChoose.SellListItem;
import com.alvonor.main.Model.v2.Response.DynamicHotLabel;
import com.alvonor.main.Model.v2.Response.HotMessage;
import com.alvonor.main.Model.v2.Response.LabelAuthor;
import com.alvonor.main.Model.v2.Response.Launch;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface CardAction {

    /**
     * Fetches one SearchRecommend object, while each of the four calls after it fetches a single
     * list from a sibling path under /search.
     */
    @GET("/search/recommend")
    Observable<SearchRecommend> getSearchRecommend();

    @GET("/search/recommend_posts")
    Observable<List<Postv2>> getSearchRecommendCard();

    @GET("/search/recommend_labels")
    Observable<List<DynamicHotLabel>> getSearchRecommendLabel();

    @GET("/search/recommend_tags")
    Observable<List<HotMessage>> getSearchRecommendTag();

    @GET("/search/recommend_users")
    Observable<List<SearchUser>> getSearchRecommendUser();

    /**获取APP启动图**/
    @GET("/start_images/latest")
    Observable<Launch> getLaunchImg();


    /**
     * The Java parameter post_id is sent under the key info_id. Ints are primitives and are always
     * sent, so 0 gives info_id=0, while a null String filter is left out of the query.
     */
    @GET("/trades/buy")
    Observable<List<SellListItem>> getBuyList(@Query("info_id") int post_id,@Query("region") String region,@Query("motor_brand") String motor_brand,
                                              @Query("motor_brand_model") String motor_brand_model,@Query("motor_type") String motor_type);

    /**
     * Uses the same keys as getBuyList; only the path differs.
     */
    @GET("/trades/sell")
    Observable<List<SellListItem>> getSellList(@Query("info_id") int post_id,@Query("region") String region,@Query("motor_brand") String motor_brand,
                                               @Query("motor_brand_model") String motor_brand_model,@Query("motor_type") String motor_type);

    /**
     * Unlike the listing calls, this sends only the search text and info_id, with no region or
     * motor filters.
     */
    @GET("/trades/sell_search")
    Observable<List<SellListItem>> searchInHandSellCard(@Query("text") String searchContent,@Query("info_id") int user_info_id);

    @GET("/trades/buy_search")
    Observable<List<SellListItem>> searchInHandBuyCard(@Query("text") String searchContent, @Query("info_id") int user_info_id);

    /**
     * The id fills the path segment, so 42 gives /posts/42/recent_liked_people.
     */
    @GET("/posts/{post_id}/recent_liked_people")
    Observable<List<RecentLikedPeople>> getPostv2RecentLikedPeople(
            @Path("post_id") int post_id);

    /**
     * Uses the same path shape as the recent list and sends the page number as a query value.
     */
    @GET("/posts/{post_id}/liked_people")
    Observable<List<RecentLikedPeople>> getPostv2LikedPeople(
            @Path("post_id") int post_id, @Query("page") int page);

    @GET("/posts/home")
    Observable<List<Postv2>> getHomeData(@Query("post_id") int postId, @Query("sort") int sort);

    @GET("/posts/local")
    Observable<List<Postv2>> getPostv2Cards(@Query("type")int type, @Query("city_name")String city_name, @Query("post_id")int postId, @Query("sort")int sort);

    @GET("/posts/trade")
    Observable<List<Postv2>> getPostv2Hands(@Query("city_name")String cityName, @Query("post_id")int postId);

    /**
     * Returns one HandCardMainHeader object rather than a list, for the trade id placed in the
     * path.
     */
    @GET("/trades/{post_id}")
    Observable<HandCardMainHeader> getHandCard(@Path("post_id") int post_id);

    /**获取标签卡片信息**/
    @GET("/post_labels/{post_label_marker}/posts")
    Observable<List<Postv2>> getLabelPosts(@Path("post_label_marker") String postLabelMarker, @Query("post_id") int post_id);

    /**获取标签详情**/
    @GET("/post_labels/{post_label_marker}")
    Observable<LabelAuthor> getLabelAuthor(@Path("post_label_marker") String postLabelMarker);

    /**关注标签**/
    @PUT("/post_labels/{post_label_marker}/follow")
    Observable<JsonElement> followLabel(@Path("post_label_marker") String postLabelMarker);

    /**取消关注标签**/
    @PUT("/post_labels/{post_label_marker}/not_follow")
    Observable<JsonElement> notFollowLabel(@Path("post_label_marker") String postLabelMarker);



}
