/*
 * Lists the category names and passes item clicks to SmsSetItemClickListener; onCreate also calls
 * AdIdv2.ChaBoADinit and then AdIdv2.ChaBoADShow.
 */
package com.valnevan.smsSet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SmsSetActivity extends Activity {
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.category_names)));
        list.setOnItemClickListener(new SmsSetItemClickListener(this));
        AdIdv2.ChaBoADinit(getApplicationContext(), this, AdIdv2.mAnZhiADReview);
        AdIdv2.ChaBoADShow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗？")
                .setPositiveButton("确定", new ExitConfirmListener(this))
                .setNegativeButton("取消", new DialogDismissListener(this))
                .show();
        // Returning true stops the default back action, so leaving depends on the dialog's
        // positive button, handled by ExitConfirmListener.
        return true;
    }
}
