/*
 * Shows the message from the "err" extra in a cancelable dialog, lets the user copy it to the
 * clipboard, and finishes when the dialog is dismissed, with no open or close animation.
 */
package yyc.app.sticker;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class err extends android.support.v7.app.AppCompatActivity
{

@Override
public void finish()
{
super.finish();
overridePendingTransition(0, 0);
}

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
try{

// Transitions are turned off here and in finish, so only the dialog appears, not an activity
// change.
overridePendingTransition(0, 0);

Intent intent = getIntent();
final String errMsg = intent.getStringExtra("err");

android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
builder.setMessage(errMsg);
builder.setTitle("不得了！出错了。\uD83D\uDE2D");
builder.setCancelable(true);
builder.setPositiveButton("复制", new DialogInterface.OnClickListener(){
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(errMsg);
		}catch(Throwable e){}
	}
});
builder.setOnDismissListener(new DialogInterface.OnDismissListener(){
	public void onDismiss(DialogInterface dialog)
	{
		finish();
	}
});
builder.show();
}catch(Throwable e){}
}
}
