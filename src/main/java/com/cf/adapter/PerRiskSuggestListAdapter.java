/*
 * Builds a fixed six-row list of health plans, one row per condition, from text and numeric levels
 * saved in preferences. Each getView call rereads the preference map into shared instance fields
 * and then fills the row for its position with a title, icon and description. If a description is
 * too short, the row shows a notice and a tap on the row opens a dialog that offers the
 * questionnaire. Otherwise the description can be expanded and collapsed, with the state kept per
 * position in mRowStates. A high enough saved level also shows the link icon and lets the title
 * bar open a detail screen.
 */
package com.cf.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.entity.PerRiskTotalReport;
import com.cf.utils.PerferenceService;
import com.cf.view.DixuetangWebActivity;
import com.cf.view.FeipangWebActivity;
import com.cf.view.GaoXueYaWebActivity;
import com.cf.view.GuzhishusongActivity;
import com.cf.view.PersonRiskAskFirstActivity;
import com.cf.view.QuexuexingWebActivity;
import com.cf.view.TangniaobingWebActivity;
import com.cf.view.XuezhiWebActivity;
import com.calvivan.R;

import fynn.app.PromptDialog;

import java.util.Map;

/**
 * Adapter whose row count and row content are both chosen by position, not by a backing list;
 * positions 0 to 5 each map to one plan in the if-else chain of getView.
 */
public class PerRiskSuggestListAdapter extends BaseAdapter {
	
	/**
	 * All three SPREAD constants equal 2 and all three SHRINK_UP constants equal 1, so the
	 * numbered sets are interchangeable; rows 0 and 1 use set 1, row 2 uses set 2, rows 3 to 5 use
	 * set 3.
	 */
	private static final int SPREAD_STATE1 = 2;
	private static final int SHRINK_UP_STATE1 = 1;
	private static final int SPREAD_STATE2 = 2;
	private static final int SHRINK_UP_STATE2 = 1;
	private static final int SPREAD_STATE3 = 2;
	private static final int SHRINK_UP_STATE3 = 1;
	/**
	 * Line limit of a collapsed description; with the value 1 a collapsed row shows only its first
	 * line.
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE1 = 1;
	private static final int VIDEO_CONTENT_DESC_MAX_LINE2 = 1;  
	private static final int VIDEO_CONTENT_DESC_MAX_LINE3 = 1;  
	/**
	 * Toggle state of each row, one entry per position, so tapping one row leaves the others alone.
	 */
	private final int[] mRowStates = {SPREAD_STATE1, SPREAD_STATE1, SPREAD_STATE2, SPREAD_STATE3, SPREAD_STATE3, SPREAD_STATE3};
	private Context context;
	private PerRiskTotalReport perRiskTotalReport;
	private LayoutInflater mInflater;
	private Handler handler;
	
	/**
	 * Leaves perRiskTotalReport and handler null.
	 */
	public PerRiskSuggestListAdapter(Context context){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	public PerRiskSuggestListAdapter(Context context,
			PerRiskTotalReport perRiskTotalReport, Handler handler) {
		this.context = context;
		this.perRiskTotalReport = perRiskTotalReport;
		this.handler=handler;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Description and level fields are shared by every row and overwritten on each getView call,
	 * so a row reads the values loaded during its own bind. Until a non-empty preference map is
	 * loaded they stay "" and -1, which makes each row take its incomplete branch.
	 */
	private String xueyaDesc = "";
	private String feipangDesc = "";
	private String quexuexingDesc = "";
	private String tangniaobingDesc = "";
	private String xuezhiDesc = "";
	private String guzhishusongDesc="";
	/**
	 * Parsed plan levels; -1 stands for no value, and each row compares its level with its own
	 * threshold to decide whether the link icon appears.
	 */
	private int xueya = -1;
	private int feipang = -1;
	private int quexuexing = -1;
	private int tangniaobing = -1;
	private int xuezhi = -1;
	private int guzhishusong=-1;
	/**
	 * Raw level strings from preferences, kept only long enough to be parsed into the int fields
	 * above.
	 */
	private String xueyaType="";
	private String feipangType="";
	private String quexuexingType="";
	private String tangniaobingType="";
	private String xuezhiType="";
	private String guzhishusongType = "";
	@Override
	public int getCount() {
		// Fixed at six because getView handles only positions 0 to 5; a larger count would produce
		// rows that keep whatever content their recycled view last held.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, autoboxed to Integer, since there is no item list behind
		// the rows.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A fresh view is inflated only when there is none to recycle; its child lookups are
			// cached once in a ViewHolder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.risksuggestlist_item,
						null);
				holder = new ViewHolder();
				holder.healthyPlanTitleTv = (TextView) convertView.findViewById(R.id.healthyPlanTitleTv);
				holder.healthyPlanContentTv = (TextView) convertView.findViewById(R.id.healthyPlanContentTv);
				holder.connectWebIv = (ImageView) convertView.findViewById(R.id.connectWebIv);
				holder.healthyPlanTitleIv = (ImageView) convertView.findViewById(R.id.healthyPlanTitleIv);
				
				holder.shouqiContentTv = (TextView) convertView.findViewById(R.id.shouqiContentTv);
				holder.moreContentTv = (TextView) convertView.findViewById(R.id.moreContentTv);
				holder.healthyPlanTitleNameRl = (RelativeLayout) convertView.findViewById(R.id.healthyPlanTitleNameRl);
				holder.showmoreCotentRl = (RelativeLayout) convertView.findViewById(R.id.showmoreCotentRl);
				// Storing the holder as the tag is what lets the else branch skip the findViewById
				// calls on recycled views.
				convertView.setTag(holder);
			} else {
				// A recycled view still carries the visibility, enabled state, line limit and
				// listeners of whatever row it last showed, which is why each branch below sets
				// them all again.
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Preferences are read again for every row bind, so a change saved elsewhere shows up
			// on the next bind without rebuilding the adapter.
			PerferenceService p=new PerferenceService(context);
			Map<String, String> map=p.getHealthyPlanPreference();
			// With a null or empty map nothing is loaded, and the fields keep their values from
			// the previous bind, or their defaults on the first one.
			if(map!=null&&map.size()!=0){
				xueyaType = map.get("xueyaType");
				feipangType = map.get("feipangType");
				quexuexingType = map.get("quexuexingType");
				tangniaobingType = map.get("tangniaobingType");
				xuezhiType = map.get("xuezhiType");
				guzhishusongType = map.get("guzhishusongType");
				// An empty string becomes -1; any other value goes to Integer.parseInt, which
				// throws NumberFormatException on text that is not a whole number. Example: "3"
				// gives 3, "" gives -1.
				if (xueyaType.equals("") || xueyaType.equals(null)) {
					xueya = -1;
				} else {
					xueya = Integer.parseInt(xueyaType);
				}
				
				if (feipangType.equals("") || feipangType.equals(null)) {
					feipang = -1;
				} else {
					feipang = Integer.parseInt(feipangType);
				}
				
				if (quexuexingType.equals("") || quexuexingType.equals(null)) {
					quexuexing = -1;
				} else {
					quexuexing = Integer.parseInt(quexuexingType);
				}
				
				if (tangniaobingType.equals("") || tangniaobingType.equals(null)) {
					tangniaobing = -1;
				} else {
					tangniaobing = Integer.parseInt(tangniaobingType);
				}
				
				if (xuezhiType.equals("") || xuezhiType.equals(null)) {
					xuezhi = -1;
				} else {
					xuezhi = Integer.parseInt(xuezhiType);
				}
				
				if (guzhishusongType.equals("") || guzhishusongType.equals(null)) {
					guzhishusong = -1;
				} else {
					guzhishusong = Integer.parseInt(guzhishusongType);
				}
				
				// Descriptions are copied as they are; each row later treats one shorter than two
				// characters as a questionnaire that was not completed.
				xueyaDesc = map.get("xueyaDesc");
				feipangDesc = map.get("feipangDesc");
				quexuexingDesc = map.get("quexuexingDesc");
				tangniaobingDesc = map.get("tangniaobingDesc");
				xuezhiDesc = map.get("xuezhiDesc");
				guzhishusongDesc = map.get("guzhishusongDesc");
				
			}
			
			// Each position branch sets the title text, the icon with 15 pixels of padding on
			// every side, and then either the notice or the description.
			if (position == 0) {
				holder.healthyPlanTitleTv.setText("血压健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.gaoxueyajihua);
				// A length below 2 covers both the empty default and a one-character value. The
				// row then shows the incomplete-questionnaire notice and hides the expand and
				// collapse controls.
				if(xueyaDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.connectWebIv.setVisibility(View.GONE);
				}else{
					holder.healthyPlanContentTv.setText(xueyaDesc);
					// bindToggle restores the controls that the notice branch may have hidden on
					// this recycled view and applies the saved state for this position. Example:
					// on first display mRowStates[0] is 2, so the full text shows with the
					// collapse label.
					bindToggle(holder, mRowStates[position] == SPREAD_STATE1, VIDEO_CONTENT_DESC_MAX_LINE1);
					// The listener reads mRowStates[position] when it is tapped, not when it is
					// bound, so each tap flips the state that was last saved for this row.
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                // Expanded becomes collapsed: the limit drops to one line, the more
			                // label replaces the collapse label, and the state is saved as 1. A
			                // second tap goes through the else branch and restores the full text
			                // with state 2.
			                if(mRowStates[position] == SPREAD_STATE1){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE1);  
			                    // Asks for a new layout pass so the row height follows the new
			                    // line limit.
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE1;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE1){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE1;  
			                }  
			            }  
			        });  
				}
				
				// Only a level above 1 shows the link icon and lets the title bar open the blood
				// pressure detail screen. Example: 2 links, while 1 or the missing value -1 does
				// not.
				if (xueya > 1) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,GaoXueYaWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					// Stops the title bar from taking taps when the level is too low, including on
					// a view that was recycled from a linked row.
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			} else if (position == 1) {
				holder.healthyPlanTitleTv.setText("肥胖健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.feipangzheng);
				if(feipangDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.connectWebIv.setEnabled(false);
				}else{
					holder.healthyPlanContentTv.setText(feipangDesc);
					bindToggle(holder, mRowStates[position] == SPREAD_STATE1, VIDEO_CONTENT_DESC_MAX_LINE1);
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                if(mRowStates[position] == SPREAD_STATE1){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE1);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE1;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE1){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE1;  
			                }  
			            }  
			        });  
				}
				// The obesity row uses the same rule: a level above 1 links to its detail screen.
				if (feipang > 1) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,FeipangWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			} else if (position == 2) {
				holder.healthyPlanTitleTv.setText("缺血性心血管病健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.quexuexing);
				if(quexuexingDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.connectWebIv.setVisibility(View.GONE);
				}else{
					holder.healthyPlanContentTv.setText(quexuexingDesc);
					// Row 2 uses the second constant set, which has the same values as the first,
					// so it behaves just like rows 0 and 1.
					bindToggle(holder, mRowStates[position] == SPREAD_STATE2, VIDEO_CONTENT_DESC_MAX_LINE2);
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                if(mRowStates[position] == SPREAD_STATE2){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE2);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE2;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE2){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE2;  
			                }  
			            }  
			        });  
				}
				// A level above 1 links to the ischemic cardiovascular detail screen.
				if (quexuexing > 1) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,QuexuexingWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			} else if (position == 3) {
				holder.healthyPlanTitleTv.setText("血糖健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.tangniaobing);
				if(tangniaobingDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.connectWebIv.setVisibility(View.GONE);
				}else{
					holder.healthyPlanContentTv.setText(tangniaobingDesc);
					// Rows 3, 4 and 5 use the third constant set, again with the same values 2 and
					// 1.
					bindToggle(holder, mRowStates[position] == SPREAD_STATE3, VIDEO_CONTENT_DESC_MAX_LINE3);
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                if(mRowStates[position] == SPREAD_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE3);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE3;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE3;  
			                }  
			            }  
			        });  
				}
				// The blood sugar row chooses its target by exact level: 3 opens
				// TangniaobingWebActivity, 4 opens DixuetangWebActivity, and any other value,
				// including 2 or 5, shows no link.
				if (tangniaobing == 3) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,TangniaobingWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else if (tangniaobing == 4) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,DixuetangWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			}else if (position == 4) {
				holder.healthyPlanTitleTv.setText("血脂健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.xuezhiyichang);
				if(xuezhiDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.connectWebIv.setVisibility(View.GONE);
				}else{
					holder.healthyPlanContentTv.setText(xuezhiDesc);
					bindToggle(holder, mRowStates[position] == SPREAD_STATE3, VIDEO_CONTENT_DESC_MAX_LINE3);
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                if(mRowStates[position] == SPREAD_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE3);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE3;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE3;  
			                }  
			            }  
			        });  
				}
				// The blood lipid row links at any level above 0, so 1 is enough here, unlike the
				// rows that need more than 1.
				if (xuezhi > 0) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,XuezhiWebActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			}else if (position == 5) {
				holder.healthyPlanTitleTv.setText("骨质疏松健康计划");
				holder.healthyPlanTitleIv.setPadding(15, 15, 15, 15);
				holder.healthyPlanTitleIv.setBackgroundResource(R.drawable.guzhishusong);
				if(guzhishusongDesc.length()<2){
					holder.healthyPlanContentTv.setText("您调查问卷未填写完整,不能为您提供健康计划！");
					holder.showmoreCotentRl.setVisibility(View.GONE);
					holder.shouqiContentTv.setVisibility(View.GONE);
					holder.shouqiContentTv.setEnabled(false);
					holder.moreContentTv.setEnabled(false);
					holder.connectWebIv.setVisibility(View.GONE);
				}else{
					holder.healthyPlanContentTv.setText(guzhishusongDesc);
					bindToggle(holder, mRowStates[position] == SPREAD_STATE3, VIDEO_CONTENT_DESC_MAX_LINE3);
					holder.showmoreCotentRl.setOnClickListener(new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {  
			                if(mRowStates[position] == SPREAD_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE3);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.GONE);
			                    holder.moreContentTv.setVisibility(View.VISIBLE);
			                    mRowStates[position] = SHRINK_UP_STATE3;  
			                }else if(mRowStates[position] == SHRINK_UP_STATE3){  
			                    holder.healthyPlanContentTv.setMaxLines(Integer.MAX_VALUE);  
			                    holder.healthyPlanContentTv.requestLayout();  
			                    holder.shouqiContentTv.setVisibility(View.VISIBLE);
			                    holder.moreContentTv.setVisibility(View.GONE);
			                    mRowStates[position] = SPREAD_STATE3;  
			                }  
			            }  
			        });  
				}
				// The osteoporosis row also links at any level above 0.
				if (guzhishusong > 0) {
					holder.connectWebIv.setVisibility(View.VISIBLE);
					holder.healthyPlanTitleNameRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,GuzhishusongActivity.class);
							context.startActivity(intent);
						}
					});
				} else {
					holder.connectWebIv.setVisibility(View.GONE);
					holder.healthyPlanTitleNameRl.setClickable(false);
				}
			}
		
		// Replaced on every bind, so a recycled view always carries the listener for its current
		// position. A tap on the row body does something only when that row's description is
		// shorter than two characters, which opens the questionnaire prompt.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (position) {
				case 0:
					// Reads the shared field when tapped, so the check uses the description loaded
					// by the most recent bind of any row, which holds the same preference values
					// unless they changed in between.
					if(xueyaDesc.length()<2){
						showTerminateDialog();
					}
					break;
				case 1:
					if(feipangDesc.length()<2){
						showTerminateDialog();
					}
					break;
				case 2:
					if(quexuexingDesc.length()<2){
						showTerminateDialog();
					}
					break;
				case 3:
					if(tangniaobingDesc.length()<2){
						showTerminateDialog();
					}
					break;
				case 4:
					if(xuezhiDesc.length()<2){
						showTerminateDialog();
					}
					break;
				case 5:
					if(guzhishusongDesc.length()<2){
						showTerminateDialog();
					}
					break;
				default:
					break;
				}

			}
		});
		return convertView;
	}

	/**
	 * Resets the expand and collapse controls of a row that has a description. spread picks full
	 * height with the collapse label; otherwise the text is limited to collapsedLines and the more
	 * label shows.
	 */
	private void bindToggle(ViewHolder holder, boolean spread, int collapsedLines) {
		// Undoes the GONE and disabled settings that the incomplete branch may have left on this
		// recycled view; without it a recycled row could lose its toggle.
		holder.showmoreCotentRl.setVisibility(View.VISIBLE);
		holder.shouqiContentTv.setEnabled(true);
		holder.moreContentTv.setEnabled(true);
		// Integer.MAX_VALUE lifts the line limit entirely, so an expanded description is never cut
		// short.
		holder.healthyPlanContentTv.setMaxLines(spread ? Integer.MAX_VALUE : collapsedLines);
		holder.shouqiContentTv.setVisibility(spread ? View.VISIBLE : View.GONE);
		holder.moreContentTv.setVisibility(spread ? View.GONE : View.VISIBLE);
	}

	/**
	 * Builds a new two-button prompt on each call, so repeated taps can open several dialogs.
	 */
	private void showTerminateDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(context);
		builder.setTitle("填写调查问卷提示");
		builder.setViewStyle(3);
		builder.setMessage("是否立即填写调查问卷?");
		// The first button only closes the dialog.
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();

			}
		});
		// The second button closes the dialog first and then opens PersonRiskAskFirstActivity so
		// the user can fill in the questionnaire.
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context,PersonRiskAskFirstActivity.class);
				context.startActivity(intent);
			}
		});
		PromptDialog dialog = builder.create();
		// A tap outside the dialog closes it, the same as pressing the first button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * Holds the child views of one inflated row, looked up once and reused on every later bind of
	 * that view.
	 */
	public class ViewHolder {
		public ImageView connectWebIv;
		public TextView healthyPlanTitleTv;
		public TextView healthyPlanContentTv;
		public ImageView healthyPlanTitleIv;
		public TextView shouqiContentTv;
		public TextView moreContentTv;
		public RelativeLayout healthyPlanTitleNameRl;
		public RelativeLayout showmoreCotentRl;
	}
}
