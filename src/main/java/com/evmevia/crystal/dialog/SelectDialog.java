/*
 * Activity that shows the select dialog layout with the wallpaper thumbnail as its left icon. Its
 * button closes the activity, opens the system live wallpaper chooser, and then shows a short
 * toast in the centre of the screen that names the wallpaper. If no activity handles the chooser
 * intent, the exception is ignored and no toast appears.
 */
package com.evmevia.crystal.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.evmevia.crystal.R;

public class SelectDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the icon can
		// only be set afterwards.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.select_dialog);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);

		// finish is called first, so the dialog closes even when the chooser cannot be started.
		this.findViewById(R.id.select_dialog_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SelectDialog.this.finish();

				try
				{
					Intent wallpaperIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
					SelectDialog.this.startActivity(wallpaperIntent);
					
					// Toast
					
					String toastTitle = SelectDialog.this.getResources().getString(R.string.select_dialog_toast_title);
					String wallpaperName = SelectDialog.this.getResources().getString(R.string.wallpaper_name);
					
					// The toast title resource is a format string that takes the wallpaper name as
					// its argument.
					toastTitle = String.format(toastTitle, wallpaperName);
					
					Toast t = Toast.makeText(SelectDialog.this.getApplicationContext(), toastTitle, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				catch (ActivityNotFoundException ex)
				{
					// Do nothing
				}
			}
		});
	}
}
