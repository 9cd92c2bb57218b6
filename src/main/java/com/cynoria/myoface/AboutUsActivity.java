/*
 * Shows a screen with a back button and a grid of images built from a fixed list of drawable
 * resource ids. The back button closes the screen with a slide-out animation. onCreate records an
 * entry event with the analytics agent, and onPause and onResume report the session to it in pairs
 * so its length can be measured.
 */
package com.cynoria.myoface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutUsActivity extends Activity implements OnClickListener {

	private String LOG_TAG = "MYOFace";

	private Button btnGetBack;
	/**
	 * The order here is the order the grid shows the images; each id becomes exactly one grid
	 * cell, so adding an id adds a cell with no other change.
	 */
	private Integer[] mMembersId = { R.drawable.pic_aboutus_gl,
			R.drawable.pic_aboutus_jc,
			R.drawable.pic_aboutus_xfb,
			R.drawable.pic_aboutus_jf,
			R.drawable.pic_aboutus_lyh,
			R.drawable.pic_aboutus_ww,
			R.drawable.pic_aboutus_fz,
			R.drawable.pic_aboutus_ax,
			R.drawable.pic_aboutus_bd
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetBack:
			finish();
			// Called right after finish() so the exit uses these slide animations instead of the
			// default transition.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);

		btnGetBack = (Button) findViewById(R.id.btnGetBack);
		btnGetBack.setOnClickListener(this);

		// gridview details
		GridView gv = (GridView) findViewById(R.id.gridview_members);
		// Define the List of HashMap as data source
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Each map holds the single key "ItemImage" whose value is an Integer resource id, which
		// SimpleAdapter binds to an ImageView as an image resource.
		for (int i = 0; i < mMembersId.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", mMembersId[i]);
			items.add(map);
		}
		// The from and to arrays pair by index: key "ItemImage" fills the view with id itemimage
		// inside each aboutus_griditem cell.
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.aboutus_griditem, new String[] { "ItemImage" },
				new int[] { R.id.itemimage });
		gv.setAdapter(adapter);
		// No selector
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> items, View view, int position,
					long id) {
			}
		});

		MobclickAgent.onEvent(this, "EnterAboutUsPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
