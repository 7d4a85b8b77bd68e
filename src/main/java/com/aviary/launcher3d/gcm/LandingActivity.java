package com.aviary.launcher3d.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aviary.launcher3d.R;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

public class LandingActivity extends ActionBarActivity { 

	private String mImageUrl;

	public static final String URL = "url";
	public static final String NAME = "name"; 
	public static final String DESCRIPTION = "description";
	
	private String name;

	private String description; 

	/**
	 * Static entry point; the extra keys must match the constants that onCreate reads.
	 */
	public static void start(Context context, String url, String name, String description) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.putExtra(URL, url);  
        intent.putExtra(DESCRIPTION, description);
        intent.putExtra(NAME, name);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);
		
		ActionBar actionBar = getSupportActionBar(); 
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// the launching intent survives recreation, so read it every time
		if ( getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				mImageUrl = extras.getString(URL);
				name = extras.getString(NAME);
				description = extras.getString(DESCRIPTION);
			}
		}
		
		// Only the name is decoded; a missing name leaves the default title.
		if (name != null)
			actionBar.setTitle( URLDecoder.decode(name) ); 
		
		ImageView image = (ImageView) findViewById(R.id.image); 
		 
		// Scales the image to fit inside 450 x 650 while keeping its aspect ratio.
		Picasso.with(this)
		.load(mImageUrl)
		.noFade()
		.resize(450, 650) 	
		.centerInside()
		.into(image)
		;			
		
		TextView desc = (TextView) findViewById(R.id.description);
		
		desc.setText( description );
		
		findViewById(R.id.add_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LandingActivity.this.finish();
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://startactivity"));
				LandingActivity.this.startActivity(myIntent);
			}
		});
	}

	@Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        finish();
        return true;
    }
}
