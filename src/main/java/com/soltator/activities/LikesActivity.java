package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltator.restmanager.jsonModels.LikeBasic;

import java.util.ArrayList;
import java.util.List;

import app.feed.PaginationState;
import app.listeners2.LikesItemClickListener;
import app.listeners2.LikesScrollListener;

/**
 * The users who liked one feed activity ("activity_id"), loaded a page at a time whenever the list
 * is scrolled to its end; tapping a user opens their profile.
 */
public class LikesActivity extends BaseActivity {
    public Long activityId;
    public int offset;
    public int pageSize = 20;
    public final List<LikeBasic> likes = new ArrayList<>();
    public ArrayAdapter<LikeBasic> likesAdapter;
    public ListView listView;
    public final PaginationState loadMoreHelper = new PaginationState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getLongExtra("activity_id", 0L);
        listView = new ListView(this);
        setContentView(listView);
        likesAdapter = new ArrayAdapter<LikeBasic>(this, android.R.layout.simple_list_item_1, likes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                LikeBasic like = getItem(position);
                view.setText(like.user != null ? like.user.getAlias() : "");
                return view;
            }
        };
        listView.setAdapter(likesAdapter);
        listView.setOnItemClickListener(new LikesItemClickListener(this));
        LikesScrollListener scrollListener = new LikesScrollListener(this);
        listView.setOnScrollListener(scrollListener);
        // The empty list already shows its end, so the first page loads right away.
        scrollListener.reachedEnd = true;
        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
