/*
 * Lets the user type a keyword, runs XmlPullParserUtil.getMatchResult on it, and lists the titles
 * of the matching HealthData entries. Tapping a title opens HealthDataIntroduceActivity with that
 * entry's title and table name. The result field and the adapter's list are the same object, so
 * the rows and the click handler read identical data, and a search only swaps them when it finds
 * matches. The back button finishes the screen, and Umeng session tracking brackets each resume
 * and pause.
 */
package com.calvivan.healthknowledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.HealthData;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.XmlPullParserUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchActivity extends Activity implements OnClickListener
{
	
	private ImageView btn_back;
	private ImageView btn_search;
	private EditText edit_key;
	/**
	 * Starts empty and is shared by reference with rAdapter; it is replaced only by a non-empty
	 * search result.
	 */
	private List<HealthData> result;
	private HealthData hd;
	private ListView resultListView;
	private ResultAdapter rAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.knowledge_serarchresult);
		MyApplication.getInstance().addActivity(this);
		// init_data must run first, because init_view hands result to the adapter and a null list
		// would make getCount throw.
		init_data();
		init_view();
	}
	
	private void init_data()
	{
		result = new ArrayList<HealthData>();
	}
	
	private void init_view()
	{
		btn_back = (ImageView)findViewById(R.id.KnowledgeSearch_back);
		btn_back.setOnClickListener(this);
		btn_search = (ImageView)findViewById(R.id.KnowledgeSearch_btn_search);
		btn_search.setOnClickListener(this);
		resultListView = (ListView)findViewById(R.id.KnowledgeSearch_resultList);
		rAdapter = new ResultAdapter();
		rAdapter.setDatas(result);
		resultListView.setAdapter(rAdapter);
		resultListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes result, which is also the adapter's list, so the tapped row and
				// the item read here always match.
				String title = result.get(position).getTitle();
				String tableName = result.get(position).getTableName();
				Intent intent = new Intent(KnowledgeSearchActivity.this,HealthDataIntroduceActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("tableName", tableName);
				startActivity(intent);
			}
			
		});
		edit_key = (EditText)findViewById(R.id.KnowledgeSearch_searchKey);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.KnowledgeSearch_back:
			{
				finish();
			}break;
			case R.id.KnowledgeSearch_btn_search:
			{
				String key = edit_key.getText().toString();
				// Only an exactly empty key is rejected; a key made of spaces still goes to the
				// search.
				if(key.equals(""))
				{
					Toast.makeText(this, "请输入查找的关键字!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// keep the shown list and the clicked list in step when nothing matches
					List<HealthData> matches = XmlPullParserUtil.getMatchResult(this, key);
					if(matches.size()>0)
					{
						// The field and the adapter both point at the new list before the redraw
						// is requested.
						result = matches;
						rAdapter.setDatas(result);
						rAdapter.notifyDataSetChanged();
					}
					else
						Toast.makeText(this, "未搜索到相关信息!", Toast.LENGTH_SHORT).show();
				}
			}break;
		}
	}
	
	class ResultAdapter extends BaseAdapter
	{
		
		private List<HealthData> datas;
		public List<HealthData> getDatas()
		{
			return datas;
		}

		public void setDatas(List<HealthData> datas)
		{
			this.datas = datas;
		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are just positions, so an id is not stable across searches.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh TextView is built on each call, showing the entry's title on one line with
			// 18sp gray text, 25px side padding and 10px vertical padding.
			String menu = datas.get(position).getTitle();
			TextView tv = new TextView(KnowledgeSearchActivity.this);
			tv.setTextSize(18);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setText(menu);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(25, 10, 25, 10);
			tv.setSingleLine(true);
			tv.setBackgroundResource(R.drawable.item_selector_bg);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			
			return tv;
		}
	}
	
	public void onResume()
	{
		super.onResume();
		// Umeng analytics session tracking; this call pairs with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
