/*
 * Lists the titles of one chapter, picked by the iposition extra (0 when absent), and titles the
 * screen with that chapter's name; chapter buttons and item clicks go to listener classes given
 * this activity. The resource id is R.raw.chapter_1 plus position, so the chapter resources need
 * consecutive ids and position must index category_names, or the lookups fail.
 */
package com.valnevan.smsSet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class MyListActivity extends Activity {
    List<String> resData;
    List<String> titles;
    List<String> texts;
    /**
     * Boxed, so the index is read through intValue().
     */
    Integer position;
    String[] categoryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        categoryNames = getResources().getStringArray(R.array.category_names);
        position = getIntent().getIntExtra("iposition", 0);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new MyListItemClickListener(this));
        findViewById(R.id.prev_chapter).setOnClickListener(new PreviousChapterClickListener(this));
        findViewById(R.id.next_chapter).setOnClickListener(new NextChapterClickListener(this));
        findViewById(R.id.list_back).setOnClickListener(new MyListFinishClickListener(this));
        // chapter data lives in consecutive raw resources
        resData = UrlUtil.getResData(getResources(), R.raw.chapter_1 + position.intValue());
        populateList();
        setTitle(categoryNames[position.intValue()]);
    }

    /**
     * Reads resData, so it has to be set first; texts stays index-aligned with the titles in the
     * list.
     */
    void populateList() {
        List<List<String>> items = UrlUtil.splitItems(resData);
        titles = items.get(0);
        texts = items.get(1);
        ((ListView) findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
