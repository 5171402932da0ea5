/*
 * Lists the menu entries parsed from the asset knowledge/<table_name>; tapping an entry opens
 * HealthDataIntroduceActivity with the same file name and the entry text as its title. The
 * activity also holds a PDF row adapter and a background task that walks external storage. On the
 * UI thread, that task adds each readable PDF file found to pdfs through pdfAdapter while a
 * loading dialog is shown.
 */
package com.calvivan.healthknowledge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.PDFBean;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.FileUtil;
import com.utils.MyApplication;
import com.utils.XmlPullParserUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据传递进来的表名获取目录列表
 */
public class HealthKnowledgeMenuActivity extends Activity implements
		View.OnClickListener {
	private ImageView btn_back;
	private TextView title; // 标题
	private ListView childListView;
	private ChildMenuAdapter cmAdapter;
	private List<String> menus;
	private String titleName;
	private String table_name;
	private ProgressDialog pd;

	/**
	 * ScanPdfTask's onProgressUpdate appends to pdfs and refreshes pdfAdapter, so both must be
	 * assigned before that task runs.
	 */
	private List<PDFBean> pdfs;
	private PDFAdapter pdfAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.childhealth);
		MyApplication.getInstance().addActivity(HealthKnowledgeMenuActivity.this);
		Intent it = getIntent();
		table_name = it.getStringExtra("table_name");
		titleName = it.getStringExtra("title");
		init_data();
		// init_view must come before getXmlData, which replaces the list in cmAdapter and notifies
		// it.
		init_view();
		// 获取菜单名
		getXmlData();
	}

	private void init_data() {
		menus = new ArrayList<String>();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.childHealthActivity_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.childHealthActivity_title);
		title.setText(titleName);
		childListView = (ListView) findViewById(R.id.childHealthActivity_listView);
		cmAdapter = new ChildMenuAdapter();
		cmAdapter.setMenus(menus);
		childListView.setAdapter(cmAdapter);
	}

	/**
	 * 弹出一个dialog
	 */
	private void showLoadingDialog() {
		// Besides the dismissal in onPostExecute, a delayed Runnable closes the dialog after 15
		// 000 ms if it is still showing.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在加载中,请稍后....");
		pd.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}, 15 * 1000);
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.childHealthActivity_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 从assets中获取对应的xml文件数据
	 */
	private void getXmlData() {
		try {
			InputStream is = getAssets().open("knowledge/" + table_name);
			// menus is replaced by the parsed list, so the adapter receives the new instance; on
			// failure the empty list from init_data stays in place.
			menus = XmlPullParserUtil.getXmlMenu(is);
			cmAdapter.setMenus(menus);
			cmAdapter.notifyDataSetChanged();
		} catch (IOException e) {
			Log.e("Ioerror", e.getMessage());
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

	/**
	 * Menu rows backed by a list of strings; the row index serves as the item id.
	 */
	class ChildMenuAdapter extends BaseAdapter {
		private List<String> menus;

		public List<String> getMenus() {
			return menus;
		}

		public void setMenus(List<String> menus) {
			this.menus = menus;
		}

		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int arg0) {
			return menus.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Each call builds a new TextView rather than reusing arg1, and the click listener
			// captures this row's text.
			final String menu = menus.get(arg0);
			TextView tv = new TextView(HealthKnowledgeMenuActivity.this);
			tv.setTextSize(18);
			tv.setTextColor(HealthKnowledgeMenuActivity.this.getResources().getColor(
					R.color.gray));
			tv.setText(menu);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(25, 10, 25, 10);
			tv.setSingleLine(true);
			tv.setBackgroundResource(R.drawable.item_selector_bg);
			// Full list width and wrapped height for each row.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 点击了目录则跳转进去
					Intent intent = new Intent(HealthKnowledgeMenuActivity.this,
							HealthDataIntroduceActivity.class);
					// The extra keys must match the ones HealthDataIntroduceActivity reads,
					// "tableName" and "title", which differ from the "table_name" key this
					// activity reads.
					intent.putExtra("tableName", table_name);
					intent.putExtra("title", menu);
					startActivity(intent);
				}
			});
			return tv;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Renders PDF rows the same way as ChildMenuAdapter, with the file name as the text.
	 */
	class PDFAdapter extends BaseAdapter {
		private List<PDFBean> pdfs;

		public List<PDFBean> getPdfs() {
			return pdfs;
		}

		public void setPdfs(List<PDFBean> pdfs) {
			this.pdfs = pdfs;
		}

		@Override
		public int getCount() {
			return pdfs.size();
		}

		@Override
		public Object getItem(int arg0) {
			return pdfs.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			final PDFBean pdf = pdfs.get(arg0);
			TextView tv = new TextView(HealthKnowledgeMenuActivity.this);
			tv.setTextSize(18);
			tv.setTextColor(HealthKnowledgeMenuActivity.this.getResources().getColor(
					R.color.gray));
			tv.setText(pdf.getPdfName());
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(25, 10, 25, 10);
			tv.setSingleLine(true);
			tv.setBackgroundResource(R.drawable.item_selector_bg);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			return tv;
		}
	}

	/**
	 * 去扫描本地pdf文件 更新UI
	 */
	private class ScanPdfTask extends AsyncTask<Void, File, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 通过不断的遍历来查出sd卡目录下的大小写pdf
			eachAllMedias(Environment.getExternalStorageDirectory());
			return null;
		}

		@Override
		protected void onProgressUpdate(File... values) {

			// 因为传进来的 values 是一个数组对象，所以这边取值的时候 需要指定 数组下标
			PDFBean pf = new PDFBean();
			pf.setPdfName(values[0].getName());
			pf.setPdfUrl(values[0].getAbsolutePath());
			pf.setPdfFace(null);

			pdfs.add(pf);
			pdfAdapter.setPdfs(pdfs);
			pdfAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog once the walk ends; the 15 s timer may already have closed it.
			if (pd != null)
				pd.dismiss();
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		/**
		 * 递归遍历
		 * 
		 * @param f 要遍历的目录
		 */
		public void eachAllMedias(File f) {
			// Depth-first walk: a subdirectory is fully scanned before its later siblings. A
			// missing path, a non-directory or an unlistable directory ends the call, and each
			// readable file accepted by FileUtil.isPdfFile is published.
			if (f == null || !f.exists() || !f.isDirectory())
				return;
			File[] files = f.listFiles();
			if (files == null)
				return;
			for (File file : f.listFiles()) {
				if (file.isDirectory()) {
					eachAllMedias(file);
				} else {
					if (file.exists() && file.canRead()) {
						if (FileUtil.isPdfFile(file))
							publishProgress(file);
					}
				}
			}
		}
	}

}
