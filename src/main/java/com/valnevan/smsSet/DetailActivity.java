/*
 * Shows one item's title and text using the saved font size and day or night colours, and wires
 * each button to a listener class given this activity. The intent brings a flat list of
 * alternating title and text lines, split by UrlUtil.splitItems, along with the item's index,
 * title and text. showFontDialog, showModeDialog and sendSms read the fields set in onCreate, so
 * they depend on onCreate having run.
 */
package com.valnevan.smsSet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class DetailActivity extends Activity {
    SharedPreferences settings;
    int fontSize;
    int displayMode;
    List<List<String>> itemObjects;
    List<String> dataList;
    List<String> itemList;
    int itemLocation;
    Button leftNavView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        Bundle extras = getIntent().getExtras();
        // onCreate needs the extras: if there are none, getExtras gives null and this line throws.
        itemObjects = UrlUtil.splitItems(extras.getStringArrayList("iduixiang"));
        dataList = itemObjects.get(0);
        // dataList gets the titles and itemList the texts, in the same order, so itemLocation
        // indexes both.
        itemList = itemObjects.get(1);
        // An absent index reads as 0.
        itemLocation = extras.getInt("iweizhi");
        leftNavView = (Button) findViewById(R.id.prev_page);
        leftNavView.setOnClickListener(new PrevPageClickListener(this));
        findViewById(R.id.next_page).setOnClickListener(new NextPageClickListener(this));
        findViewById(R.id.detail_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.font_size).setOnClickListener(new DetailFirstActionClickListener(this));
        findViewById(R.id.display_mode).setOnClickListener(new DetailSecondActionClickListener(this));
        findViewById(R.id.send_sms).setOnClickListener(new DetailThirdActionClickListener(this));
        findViewById(R.id.about).setOnClickListener(new AboutClickListener(this));

        TextView detailTitle = (TextView) findViewById(R.id.detail_title);
        TextView detailContent = (TextView) findViewById(R.id.detail_content);
        detailTitle.setText(extras.getString("ibiaoti"));
        detailContent.setText(extras.getString("ineirong") + "\n\n\n");

        // the saved choices of FontSizeChoiceListener and ThemeModeChoiceListener
        settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Defaults are font index 1 and mode 0 (day).
        fontSize = settings.getInt("setfont", 1);
        displayMode = settings.getInt("setmode", 0);
        // Size in sp is index × 4 + 12, so indexes 0, 1, 2 give 12, 16, 20.
        detailTitle.setTextSize(fontSize * 4 + 12);
        detailContent.setTextSize(fontSize * 4 + 12);
        // Any non-zero mode is night: black backgrounds and white text; day uses white
        // backgrounds, a blue title and black text.
        boolean night = displayMode != 0;
        findViewById(R.id.layout1).setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        findViewById(R.id.layout2).setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        detailTitle.setTextColor(night ? Color.WHITE : Color.BLUE);
        detailContent.setTextColor(night ? Color.WHITE : Color.BLACK);
    }

    void showFontDialog() {
        // The stored index is both the checked row here and the input to the size formula, so it
        // has to stay within the font_sizes array.
        new AlertDialog.Builder(this).setTitle("字体大小")
                .setSingleChoiceItems(R.array.font_sizes, fontSize, new FontSizeChoiceListener(this))
                .setNegativeButton("取消", new DialogCancelListener(this))
                .show();
    }

    void showModeDialog() {
        // As above, displayMode is the checked row of display_modes.
        new AlertDialog.Builder(this).setTitle("阅读模式")
                .setSingleChoiceItems(R.array.display_modes, displayMode, new ThemeModeChoiceListener(this))
                .setNegativeButton("取消", new DialogCancelListener(this))
                .show();
    }

    // hands the shown text to the system's SMS composer
    void sendSms() {
        // "smsto:" with no number leaves the recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // An itemLocation outside itemList throws IndexOutOfBoundsException.
        intent.putExtra("sms_body", itemList.get(itemLocation));
        startActivity(intent);
    }
}
