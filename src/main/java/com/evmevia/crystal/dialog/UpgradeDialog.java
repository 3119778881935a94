/*
 * Activity that shows the upgrade dialog with the wallpaper thumbnail as its left icon. The
 * negative button only closes it. The positive button opens the link string resource with
 * ACTION_VIEW and then closes the dialog.
 */
package com.evmevia.crystal.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.evmevia.crystal.R;

public class UpgradeDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView, and the icon is set only after it.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.upgrade_dialog);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);

		this.findViewById(R.id.upgrade_dialog_negative_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UpgradeDialog.this.finish();
			}
		});

		this.findViewById(R.id.upgrade_dialog_positive_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String wallpaperLink = UpgradeDialog.this.getResources().getString(R.string.wallpaper_link_from_app);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wallpaperLink));
					UpgradeDialog.this.startActivity(browserIntent);
				}
				catch (ActivityNotFoundException ex)
				{
					// Do nothing
				}

				// finish runs after the try block, so the dialog closes whether or not the link
				// opened.
				UpgradeDialog.this.finish();
			}
		});
	}
}
