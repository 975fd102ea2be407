/*
 * Groups four recommendation lists: tags as HotMessage, users as SearchUser, labels as
 * DynamicHotLabel and posts as Postv2. It has no constructor and only plain getters and setters.
 * Each list therefore stays null until it is set, and code reading any of them should expect null
 * when that list was never filled.
 */
package com.alvonor.main.Model.EntityClass;

import com.alvonor.main.Model.v2.Response.DynamicHotLabel;
import com.alvonor.main.Model.v2.Response.HotMessage;
import com.alvonor.main.Model.v2.Response.Postv2;

import java.util.List;

public class SearchRecommend {
   private List<HotMessage> recommend_tags;
   private List<SearchUser> recommend_users;
   private List<DynamicHotLabel> recommend_labels;
   private List<Postv2> recommend_posts;

    public List<HotMessage> getRecommend_tags() {
        return recommend_tags;
    }

    public void setRecommend_tags(List<HotMessage> recommend_tags) {
        this.recommend_tags = recommend_tags;
    }

    public List<SearchUser> getRecommend_users() {
        return recommend_users;
    }

    public void setRecommend_users(List<SearchUser> recommend_users) {
        this.recommend_users = recommend_users;
    }

    public List<DynamicHotLabel> getRecommend_labels() {
        return recommend_labels;
    }

    public void setRecommend_labels(List<DynamicHotLabel> recommend_labels) {
        this.recommend_labels = recommend_labels;
    }

    public List<Postv2> getRecommend_posts() {
        return recommend_posts;
    }

    public void setRecommend_posts(List<Postv2> recommend_posts) {
        this.recommend_posts = recommend_posts;
    }
}
