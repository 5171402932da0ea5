/*
 * Shows the friend's photos that are already stored at once, then asks the server for the list and
 * inserts the photos it does not yet have. After those inserts it rebuilds the grid. ShowLocation
 * clears and refills the list shared with the adapter, so the grid and the click handler index the
 * same entries. Each refresh reads only from the DiseasePhoto table, so the grid shows nothing
 * that was not stored first.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DiseasePhotoAdapter;
import com.bean.DiseasePhoto;
import com.galdeno.DBUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend's medical-record photos, one grid cell per kind (TypeName) showing its newest photo.
 * Extras "uid" (the friend's id) and "fname" (the friend's name). The friend's photos are fetched
 * with SeeFriendData type "03" into table DiseasePhoto; a tap on a kind opens
 * ListDiseasePhotoActivity, which shows that kind's photos by day.
 */
public class DiseasePhotoActivity extends Activity implements View.OnClickListener {
	private ImageView btn_back;
	private TextView title;
	private GridView gridView;
	private DiseasePhotoAdapter diseasePhotoAdapter;
	private List<DiseasePhoto> list;
	private DBUtil dbutil;
	private SharedPreferences sp;
	private AsyncHttpClient ahc;
	private String fid;
	private String fname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseasephoto);
		MyApplication.getInstance().addActivity(DiseasePhotoActivity.this);
		fid = getIntent().getStringExtra("uid");
		fname = getIntent().getStringExtra("fname");
		dbutil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);

		btn_back = (ImageView) findViewById(R.id.dseasePhotoActivity_btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.dseasePhotoActivity_title);
		if (fname != null) {
			title.setText(fname + "的病例");
		}
		gridView = (GridView) findViewById(R.id.dseasePhotoActivity_gridView);
		list = new ArrayList<DiseasePhoto>();
		// The adapter gets the friend id along with the list.
		diseasePhotoAdapter = new DiseasePhotoAdapter(DiseasePhotoActivity.this, fid);
		diseasePhotoAdapter.setList(list);
		gridView.setAdapter(diseasePhotoAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position matches the list the adapter shows. The next page gets the friend id
				// under "UID", in upper case, unlike this page's "uid" extra.
				DiseasePhoto obj = list.get(position);
				Intent intent = new Intent(DiseasePhotoActivity.this,
						ListDiseasePhotoActivity.class);
				intent.putExtra("UID", fid);
				intent.putExtra("TypeName", obj.getTypeName());
				startActivity(intent);
			}
		});
		// The stored photos are shown first; queryFriendPhoto redraws the grid when its answer
		// arrives.
		ShowLocation();
		queryFriendPhoto();
	}

	/**
	 * One entry per TypeName of the friend's stored photos, the newest photo of each kind, kinds
	 * ordered by their newest photo.
	 */
	private void ShowLocation() {
		list.clear();
		List<String> typenames = new ArrayList<String>();
		// Rows come newest first, so the first row for each TypeName is its newest. For example, A
		// (March), B (February), A (January) gives A with the March photo, then B.
		String sql = " select * from DiseasePhoto where UserId=? order by SubTime desc";
		Cursor cursor = dbutil.Query(sql, new String[] { fid });
		while (cursor != null && cursor.moveToNext()) {
			String TypeName = cursor.getString(cursor.getColumnIndex("TypeName"));
			// Rows with no TypeName are left out, and later rows of a kind already shown are
			// skipped.
			if (TypeName == null || typenames.contains(TypeName)) {
				continue;
			}
			typenames.add(TypeName);
			DiseasePhoto dataobj = new DiseasePhoto();
			dataobj.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			dataobj.setPhotoId(cursor.getInt(cursor.getColumnIndex("PhotoId")));
			dataobj.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
			dataobj.setTypeName(TypeName);
			dataobj.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
			dataobj.setLocationPhotoUrl(cursor.getString(cursor.getColumnIndex("LocationPhotoUrl")));
			dataobj.setSubTime(DateTimeUtil.PartDateTime(cursor.getString(cursor
					.getColumnIndex("SubTime"))));
			list.add(dataobj);
		}
		// The cursor is closed only when it exists and is still open.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		diseasePhotoAdapter.setList(list);
		diseasePhotoAdapter.notifyDataSetChanged();
	}

	/**
	 * uid is the signed-in user, fid the friend whose photos are shown, type "03" the illness
	 * record (the right FriendInfoActivity checks). On code "11" each medicalRecords entry not yet
	 * stored (same UserId and PhotoId) becomes a DiseasePhoto row, then the grid is rebuilt.
	 */
	private void queryFriendPhoto() {
		RequestParams params = new RequestParams();
		// The signed-in user's id, or an empty string when none is stored.
		params.put("uid", sp.getString("UID", ""));
		params.put("fid", fid);
		params.put("type", "03");
		ahc.post(ServerInNew.getInstance().getUrl("SeeFriendData"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							if ("11".equals(result)) {
								JSONArray records = response.getJSONArray("medicalRecords");
								for (int i = 0; i < records.length(); i++) {
									JSONObject obj = records.getJSONObject(i);
									String photoId = obj.getString("id");
									String typeName = obj.getString("typeName");
									String photoUrl = obj.getString("picUrl");
									String subTime = obj.getString("subTime");
									// The check on UserId and PhotoId keeps repeated fetches from
									// adding duplicates. A row already stored is never updated, so
									// a changed typeName keeps the old value.
									String sql = " select * from DiseasePhoto where UserId=? and PhotoId=?";
									Cursor cs = dbutil.Query(sql, new String[] { fid, photoId });
									if (cs != null && cs.getCount() == 0) {
										// LocationPhotoUrl is stored empty; only the server
										// address is saved.
										sql = "insert into DiseasePhoto(UserId,PhotoId,TypeName,PhotoUrl,LocationPhotoUrl,SubTime) values(?,?,?,?,?,?)";
										dbutil.exec(sql, new String[] { fid, photoId, typeName,
												photoUrl, "", subTime });
									}
									if (cs != null) {
										cs.close();
									}
								}
								// The grid is rebuilt once, after all the inserts.
								ShowLocation();
							} else {
								Toast.makeText(DiseasePhotoActivity.this, "获取病例失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("e", e.getMessage() + "");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request leaves the stored photos on screen.
						Toast.makeText(DiseasePhotoActivity.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dseasePhotoActivity_btn_back:
			DiseasePhotoActivity.this.finish();
			break;
		}
	}
}
