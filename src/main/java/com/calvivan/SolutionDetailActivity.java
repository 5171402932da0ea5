/*
 * Shows the details of one solution passed in the intent as the serializable extra
 * "solutionDetail". Its summary and description fill the two text views. Its package list feeds a
 * ListView through SoluDetailTaoCanAdapter. The back image closes the screen.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.adapter.SoluDetailTaoCanAdapter;
import com.cf.entity.FanganTaocan;
import com.cf.entity.SolutionFangan;

import java.util.ArrayList;

/**
 * 解决方案详情页;
 * 
 */
public class SolutionDetailActivity extends Activity {

	private ListView solutionDetailLv;
	private TextView solutionDetailTitleTv,solutionDetailContentTv;
	private ImageView solutionDetailBackIv;
	
	private String title="",content="";
	private ArrayList<FanganTaocan> fanganTaocans;//方案数据;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_detail);
		SolutionFangan solutionFangan=(SolutionFangan) getIntent().getSerializableExtra("solutionDetail");
		
		// The summary becomes the body text and the description becomes the title.
		this.content=solutionFangan.getFanganSummary();
		this.title=solutionFangan.getFanganDes();
		this.fanganTaocans=solutionFangan.getFanganTaoCanList();
		
		// initView must run after the fields are set, because it copies them into the views and
		// adapter.
		initView();
		initListener();
	}
	
	private void initListener(){
		solutionDetailBackIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		solutionDetailLv=(ListView)findViewById(R.id.solutionDetailLv);
		solutionDetailTitleTv=(TextView)findViewById(R.id.solutionDetailTitleTv);
		solutionDetailContentTv=(TextView)findViewById(R.id.solutionDetailContentTv);
		solutionDetailBackIv=(ImageView)findViewById(R.id.solutionDetailBackIv);
	
		solutionDetailContentTv.setText(content);
		solutionDetailTitleTv.setText(title);
		// The adapter receives the same list object taken from the intent extra.
		SoluDetailTaoCanAdapter soluDetailTaoCanAdapter=new SoluDetailTaoCanAdapter(this, fanganTaocans);
		
		solutionDetailLv.setAdapter(soluDetailTaoCanAdapter);
	}
	

}
